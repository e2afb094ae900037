package com.evvemex.sdk.giftcard;

import com.evvemex.sdk.common.model.ResponseErrorModel;
import com.evvemex.sdk.giftcard.model.AcceptProgramPolicyRequestModel;
import com.evvemex.sdk.giftcard.model.AddPlasticRequestModel;
import com.evvemex.sdk.giftcard.model.ClaimRequestModel;
import com.evvemex.sdk.giftcard.model.ClaimResponseModel;
import com.evvemex.sdk.giftcard.model.ConfigModel;
import com.evvemex.sdk.giftcard.model.DualAuthClaimRequestModel;
import com.evvemex.sdk.giftcard.model.DualAuthLoginRequestModel;
import com.evvemex.sdk.giftcard.model.Enroll3DSRequestModel;
import com.evvemex.sdk.giftcard.model.LoginRequestModel;
import com.evvemex.sdk.giftcard.model.LoginResponseModel;
import com.evvemex.sdk.giftcard.model.ProgramDetailsResponseModel;
import com.evvemex.sdk.giftcard.model.ProgramPoliciesResponseModel;
import com.evvemex.sdk.giftcard.model.ResetPasswordRequestModel;
import com.evvemex.sdk.giftcard.model.ResetPasswordResponseModel;
import com.evvemex.sdk.giftcard.model.SupportLinksResponseModel;

import ie.z_2;

import le.a_2;
import le.f_2;
import le.n_2;
import le.o_2;
import le.p_2;
import le.s_2;
import le.t_2;

import n8.r_2;

/**
 * Paths are resolved against URL; some carry the /v2/ prefix themselves, others rely on URL
 * already ending in /v2/.
 */
public interface GiftCardApi {
    /**
     * {environment} is replaced in GiftCardClient.Builder.build() with giftcard, giftcard-pre or
     * giftcard-beta.
     */
    String URL = "https://{environment}.example/v2/";

    @f_2("config")
    r_2<z_2<ConfigModel>> getConfig();

    @f_2("programs/support/{eaid}")
    r_2<z_2<SupportLinksResponseModel>> getSupportLinks(@s_2("eaid") String programEaid);

    /**
     * The username segment is marked encoded, so GiftCardClientImpl passes it already URL-encoded
     * as UTF-8.
     */
    @f_2("/v2/programs/user/{userId}/policies")
    r_2<z_2<ProgramPoliciesResponseModel>> getProgramPolicies(
        @s_2(value = "userId", encoded = true) String username,
        @t_2("eaid") String programEaid
    );

    @f_2("/v2/programs/{programId}")
    r_2<z_2<ProgramDetailsResponseModel>> getProgramDetails(
        @s_2("programId") int programId
    );

    @o_2("account/claim/physicalcard")
    r_2<z_2<ClaimResponseModel>> addPlasticCard(@a_2 AddPlasticRequestModel request);

    /**
     * Same encoding rule for userId as getProgramPolicies.
     */
    @n_2("/v2/programs/user/{userId}/accept")
    r_2<z_2<ResponseErrorModel>> acceptProgramPolicy(
        @s_2(value = "userId", encoded = true) String username,
        @a_2 AcceptProgramPolicyRequestModel policy
    );

    /**
     * Creates an enrollment; the same path under updateEnrollment changes an existing one, chosen
     * by enroll3DS(isUpdate).
     */
    @o_2("/v2/3ds/cards/{eaid}/enrollment")
    r_2<z_2<ResponseErrorModel>> enroll3DS(
        @s_2("eaid") String cardEaid,
        @a_2 Enroll3DSRequestModel request);

    @p_2("/v2/3ds/cards/{eaid}/enrollment")
    r_2<z_2<ResponseErrorModel>> updateEnrollment(
        @s_2("eaid") String cardEaid,
        @a_2 Enroll3DSRequestModel request);

    @o_2("login/code")
    r_2<z_2<LoginResponseModel>> loginWithCode(@a_2 DualAuthLoginRequestModel request);

    @o_2("login")
    r_2<z_2<LoginResponseModel>> login(@a_2 LoginRequestModel request);

    @o_2("account/claim")
    r_2<z_2<ClaimResponseModel>> claimCard(@a_2 ClaimRequestModel request);

    @o_2("account/claim/code")
    r_2<z_2<ClaimResponseModel>> claimWithCodeRequest(@a_2 DualAuthClaimRequestModel request);

    @o_2("account/reset")
    r_2<z_2<ResetPasswordResponseModel>> resetPassword(@a_2 ResetPasswordRequestModel request);

    /**
     * Takes no arguments, so the server can only identify the session from what the authenticator
     * adds to the request.
     */
    @o_2("token")
    r_2<z_2<LoginResponseModel>> refreshToken();
}
