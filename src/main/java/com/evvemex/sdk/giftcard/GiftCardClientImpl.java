package com.evvemex.sdk.giftcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.giftcard.model.AcceptProgramPolicyRequestModel;
import com.evvemex.sdk.giftcard.model.AddPlasticRequestModel;
import com.evvemex.sdk.giftcard.model.CardModel;
import com.evvemex.sdk.giftcard.model.ClaimRequestModel;
import com.evvemex.sdk.giftcard.model.DualAuthClaimRequestModel;
import com.evvemex.sdk.giftcard.model.DualAuthLoginRequestModel;
import com.evvemex.sdk.giftcard.model.Enroll3DSRequestModel;
import com.evvemex.sdk.giftcard.model.LoginRequestModel;
import com.evvemex.sdk.giftcard.model.LoginResponseModel;
import com.evvemex.sdk.giftcard.model.ProgramPoliciesResponseModel;
import com.evvemex.sdk.giftcard.model.ProgramPolicyType;
import com.evvemex.sdk.giftcard.model.ResetPasswordRequestModel;

import entity.AddPlasticCardResponse;
import entity.CardEntity;
import entity.ConfigEntity;
import entity.LoginResponse;
import entity.PolicyGroupsEntity;
import entity.ProgramDetailsResponse;
import entity.ResetPasswordResponse;
import entity.SignUpAddress;
import entity.SupportLinksEntity;

import ie.z_2;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import n8.b_2;
import n8.q_2;
import n8.r_2;

import network.ResponseHandler;

/**
 * Every call goes through applySchedulers; methods that log in or claim also save the session
 * through persistLogin.
 */
public final class GiftCardClientImpl implements GiftCardClient {

    /**
     * Cached config request, shared between callers of {@link #getConfig()} until it is reset.
     */
    @Nullable
    public volatile r_2<ConfigEntity> cachedConfig;

    public final GiftCardApi api;
    public final SessionStore store;
    public final q_2 subscribeScheduler;
    public final q_2 observeScheduler;
    public final SessionManager session;
    public final ResponseHandler responseMapper;

    public GiftCardClientImpl(
        @NonNull GiftCardApi api,
        @NonNull SessionStore store,
        @NonNull q_2 subscribeScheduler,
        @NonNull q_2 observeScheduler,
        @NonNull SessionManager sessionStore,
        @NonNull ResponseHandler responseMapper
    ) {
        this.api = api;
        this.store = store;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.session = sessionStore;
        this.responseMapper = responseMapper;
    }

    /**
     * Synchronized so that only one first caller creates the shared request.
     */
    @Override
    @NonNull
    public synchronized r_2<ConfigEntity> getConfig() {
        if (cachedConfig == null) {
            // The callback below sets cachedConfig back to null, after which the next call builds
            // a new request.
            cachedConfig = applySchedulers(api.getConfig())
                .h(() -> this.cachedConfig = null)
                .e(ConfigEntity.class)
                .d();
        }

        return cachedConfig;
    }

    @Override
    @NonNull
    public r_2<SupportLinksEntity> getSupportLinks(@NonNull String programEaid) {
        return applySchedulers(api.getSupportLinks(programEaid));
    }

    @NonNull
    @Override
    public r_2<PolicyGroupsEntity> getProgramPolicies(@Nullable String eaid) {
        // Needs both a token and a username; otherwise it fails with 401 without calling the
        // server.
        if (!session.authenticator.isAuthenticated() || session.username == null) {
            return r_2.l(new EmlApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "No authentication token set"));
        }

        PolicyGroupsEntity current = session.programPolicies;

        // Only a null eaid reads and refreshes the in-memory copy; results for a specific eaid are
        // never stored.
        if (eaid == null && current != null) {
            return r_2.s(current);
        }

        try {
            r_2<ProgramPoliciesResponseModel> fetched =
                applySchedulers(api.getProgramPolicies(URLEncoder.encode(session.username, StandardCharsets.UTF_8.toString()), eaid));

            if (eaid == null) {
                return fetched.n(this::policiesAsSingle);
            }

            return fetched
                .e(PolicyGroupsEntity.class);
        } catch (UnsupportedEncodingException e) {
            return r_2.l(e);
        }
    }

    @NonNull
    @Override
    public r_2<AddPlasticCardResponse> claimWithCode(
        @NonNull String username,
        @NonNull String claimKey,
        @NonNull String code,
        @NonNull String password) {
        // Claims always persist the session, as if rememberMe were true.
        return applySchedulers(api.claimWithCodeRequest(new DualAuthClaimRequestModel(username, claimKey, code, password)))
            .n(response -> persistLogin(response, username, true));
    }

    @Nullable
    @Override
    public String getUsername() {
        return session.username;
    }

    @NonNull
    @Override
    public b_2 acceptProgramPolicy(ProgramPolicyType policyType, List<Integer> userAcceptances) {
        // Same precondition as getProgramPolicies.
        if (!session.authenticator.isAuthenticated() || session.username == null) {
            return b_2.q(new EmlApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "No authentication token set"));
        }

        try {
            return applySchedulers(
                api.acceptProgramPolicy(
                    URLEncoder.encode(session.username, StandardCharsets.UTF_8.toString()),
                    new AcceptProgramPolicyRequestModel(policyType, userAcceptances)
                )
            ).r();
        } catch (UnsupportedEncodingException e) {
            return b_2.q(e);
        }
    }

    @NonNull
    @Override
    public r_2<AddPlasticCardResponse> addPlasticCard(
        @NonNull String username,
        @NonNull String token,
        @NonNull String cardNumber,
        @NonNull String cvv,
        @NonNull String cardSponsor,
        @Nullable SignUpAddress address
    ) {
        AddPlasticRequestModel request;
        
        // A null address selects the constructor without one.
        if (address == null) {
            request = new AddPlasticRequestModel(
                username,
                token,
                cardNumber,
                cvv,
                cardSponsor
            );
        } else {
            request = new AddPlasticRequestModel(
                username,
                token,
                cardNumber,
                cvv,
                address,
                cardSponsor
            );
        }
        
        return applySchedulers(api.addPlasticCard(request))
            .n(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public r_2<AddPlasticCardResponse> claimCard(@NonNull String username, @NonNull String claimKey, @NonNull String password) {
        return applySchedulers(api.claimCard(new ClaimRequestModel(username, claimKey, password)))
            .n(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public r_2<ResetPasswordResponse> resetPassword(@NonNull String username, @NonNull String token, @NonNull String password) {
        return applySchedulers(api.resetPassword(new ResetPasswordRequestModel(username, token, password)))
            .n(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public r_2<ProgramDetailsResponse> getProgramDetails(int programId) {
        return applySchedulers(api.getProgramDetails(programId));
    }

    @Nullable
    @Override
    public String getAuthToken() {
        return session.token;
    }
    
    @NonNull
    public r_2<ProgramPoliciesResponseModel> policiesAsSingle(@NonNull ProgramPoliciesResponseModel response) {
        // Stores the response as the session's policies and passes it on unchanged.
        return r_2.q(() -> savePolicies(response));
    }

    public ProgramPoliciesResponseModel savePolicies(ProgramPoliciesResponseModel response) throws Exception {
        session.programPolicies = response;
        session.logger.debug("Session policies updated");
        return response;
    }

    /**
     * Only complete responses touch the session; incomplete ones are returned unchanged.
     */
    public <T extends LoginResponseModel> r_2<T> persistLogin(@NonNull T response, String username, boolean rememberMe) {
        return r_2.q(() -> {
            if (response.isComplete()) {
                session.saveSession(
                    response.getAccessToken(),
                    username,
                    response.getCardModels(),
                    response.getOfferModels(),
                    rememberMe
                );
            }

            return response;
        });
    }


    @NonNull
    @Override
    public r_2<LoginResponse> loginWithCode(
        @NonNull String username,
        @NonNull String code,
        boolean rememberMe
    ) {
        // When this callback runs it clears the whole session, including an earlier login.
        return applySchedulers(api.loginWithCode(new DualAuthLoginRequestModel(username, code)))
            .i(e -> session.clear())
            .n(response -> persistLogin(response, username, rememberMe));
    }

    @NonNull
    @Override
    public r_2<LoginResponse> login(
        @NonNull String username,
        @NonNull String password,
        boolean rememberMe
    ) {
        return applySchedulers(api.login(new LoginRequestModel(username, password)))
            .i(e -> session.clear())
            .n(response -> persistLogin(response, username, rememberMe));
    }

    @Override
    @NonNull
    public r_2<LoginResponse> refreshSession(@NonNull String username) {
        // A refresh is always persisted, whatever rememberMe was at login.
        return applySchedulers(api.refreshToken())
            .i(e -> session.clear())
            .n(avatarResponse -> persistLogin(avatarResponse, username, true));
    }

    @Override
    public boolean isLoggedIn() {
        return session.authenticator.isAuthenticated();
    }

    @Override
    @NonNull
    public List<CardEntity> getCards() {
        List<CardModel> cards = session.cards;
        // Empty when no cards are held. Otherwise this is the session's own list, cast but not
        // copied.
        return cards == null ? Collections.emptyList() : (List<CardEntity>) (List) cards;
    }

    @Override
    @NonNull
    public b_2 enroll3DS(@NonNull String cardEaid, @NonNull String password, @NonNull Boolean isUpdate) {
        if (isUpdate) {
            return applySchedulers(api.updateEnrollment(cardEaid, new Enroll3DSRequestModel(password)))
                .r();
        }

        return applySchedulers(api.enroll3DS(cardEaid, new Enroll3DSRequestModel(password)))
            .r();
    }

    @Override
    public void logout() {
        session.clear();
    }

    @NonNull
    @Override
    public String getSdkName() {
        return GiftCardConstants.SDK_NAME;
    }

    @NonNull
    @Override
    public String getVersion() {
        return GiftCardConstants.SDK_VERSION;
    }

    /**
     * M extends T lets a response model be returned as the entity type callers see, for example
     * LoginResponseModel as LoginResponse.
     */
    public <T, M extends T> r_2<T> applySchedulers(r_2<z_2<M>> observable) {
        return observable
            .A(subscribeScheduler)
            .u(observeScheduler)
            .k(responseMapper::handle)
            .t(z_2::a);
    }
}
