/*
 * Declares the Retrofit endpoints of the gift card service. Each call returns an RxJava Single of
 * the raw Retrofit Response, so status codes and error bodies reach the caller instead of being
 * dropped. The client builder puts the environment host into URL and creates the implementation.
 * GiftCardClientImpl wraps the methods it calls, moving each request to a background thread and
 * unwrapping its body. Paths without a leading slash resolve under the base URL's /v2/ segment,
 * while paths starting with /v2/ resolve from the host root and reach the same prefix.
 */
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

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GiftCardApi {
    String URL = "https://{environment}.example/v2/";

    @GET("config")
    Single<Response<ConfigModel>> getConfig();

    @GET("programs/support/{eaid}")
    Single<Response<SupportLinksResponseModel>> getSupportLinks(@Path("eaid") String programEaid);

    /**
     * encoded = true sends the userId segment exactly as given, so callers must URL-encode the
     * username first, as GiftCardClientImpl does; a null eaid leaves the query parameter out.
     */
    @GET("/v2/programs/user/{userId}/policies")
    Single<Response<ProgramPoliciesResponseModel>> getProgramPolicies(
        @Path(value = "userId", encoded = true) String username,
        @Query("eaid") String programEaid
    );

    /**
     * programId is inserted as its decimal text, e.g. 42 gives /v2/programs/42.
     */
    @GET("/v2/programs/{programId}")
    Single<Response<ProgramDetailsResponseModel>> getProgramDetails(
        @Path("programId") int programId
    );

    @POST("account/claim/physicalcard")
    Single<Response<ClaimResponseModel>> addPlasticCard(@Body AddPlasticRequestModel request);

    @PATCH("/v2/programs/user/{userId}/accept")
    Single<Response<ResponseErrorModel>> acceptProgramPolicy(
        @Path(value = "userId", encoded = true) String username,
        @Body AcceptProgramPolicyRequestModel policy
    );

    /**
     * GiftCardClientImpl.enroll3DS chooses between this POST and the PUT below on the same path
     * and body by its isUpdate flag.
     */
    @POST("/v2/3ds/cards/{eaid}/enrollment")
    Single<Response<ResponseErrorModel>> enroll3DS(
        @Path("eaid") String cardEaid,
        @Body Enroll3DSRequestModel request);

    @PUT("/v2/3ds/cards/{eaid}/enrollment")
    Single<Response<ResponseErrorModel>> updateEnrollment(
        @Path("eaid") String cardEaid,
        @Body Enroll3DSRequestModel request);

    @POST("login/code")
    Single<Response<LoginResponseModel>> loginWithCode(@Body DualAuthLoginRequestModel request);

    @POST("login")
    Single<Response<LoginResponseModel>> login(@Body LoginRequestModel request);

    @POST("account/claim")
    Single<Response<ClaimResponseModel>> claimCard(@Body ClaimRequestModel request);

    @POST("account/claim/code")
    Single<Response<ClaimResponseModel>> claimWithCodeRequest(@Body DualAuthClaimRequestModel request);

    @POST("account/reset")
    Single<Response<ResetPasswordResponseModel>> resetPassword(@Body ResetPasswordRequestModel request);

    /**
     * Carries no body or parameters; refreshSession uses its username argument only when saving
     * the returned session.
     */
    @POST("token")
    Single<Response<LoginResponseModel>> refreshToken();
}
