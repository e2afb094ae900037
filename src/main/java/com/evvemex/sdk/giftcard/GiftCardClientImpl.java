/*
 * Implements the client by turning each call into a GiftCardApi request run through
 * applySchedulers. applySchedulers subscribes on the IO scheduler, observes on the main thread,
 * lets the ResponseHandler inspect the Response and then emits its body. Login, code login, claim,
 * plastic card, password reset and token refresh results go through persistLogin. It saves token,
 * username, cards and offers into the shared SessionManager when the response is complete. Policy
 * calls read the username from that session and refuse to run without a token, while getCards,
 * getUsername and getAuthToken read in-memory session fields without a request.
 */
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

import com.evvemex.sdk.giftcard.entity.ClaimEntity;
import com.evvemex.sdk.giftcard.entity.CardEntity;
import com.evvemex.sdk.giftcard.entity.ConfigEntity;
import com.evvemex.sdk.giftcard.entity.LoginEntity;
import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity;
import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity;
import com.evvemex.sdk.giftcard.entity.ResetPasswordEntity;
import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity;
import com.evvemex.sdk.giftcard.entity.SupportLinksEntity;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import network.ResponseHandler;

import retrofit2.Response;

public final class GiftCardClientImpl implements GiftCardClient {

    /**
     * Cached config request, shared between callers of {@link #getConfig()} until it is reset.
     */
    @Nullable
    public volatile Single<ConfigEntity> cachedConfig;

    public final GiftCardApi api;
    public final SessionStore store;
    public final Scheduler subscribeScheduler;
    public final Scheduler observeScheduler;
    public final SessionManager session;
    public final ResponseHandler responseMapper;

    public GiftCardClientImpl(
        @NonNull GiftCardApi api,
        @NonNull SessionStore store,
        @NonNull Scheduler subscribeScheduler,
        @NonNull Scheduler observeScheduler,
        @NonNull SessionManager session,
        @NonNull ResponseHandler responseMapper
    ) {
        this.api = api;
        this.store = store;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.session = session;
        this.responseMapper = responseMapper;
    }

    @Override
    @NonNull
    public synchronized Single<ConfigEntity> getConfig() {
        // cache() runs the request once for all subscribers of this Single. Because doFinally sits
        // upstream of it, the field is reset when the request ends, so the next getConfig builds a
        // fresh request while holders of the old Single get its stored result. Nothing is sent
        // until the first subscription.
        if (cachedConfig == null) {
            cachedConfig = applySchedulers(api.getConfig())
                .doFinally(() -> this.cachedConfig = null)
                .cast(ConfigEntity.class)
                .cache();
        }

        return cachedConfig;
    }

    @Override
    @NonNull
    public Single<SupportLinksEntity> getSupportLinks(@NonNull String programEaid) {
        return applySchedulers(api.getSupportLinks(programEaid));
    }

    @NonNull
    @Override
    public Single<PolicyGroupsEntity> getProgramPolicies(@Nullable String eaid) {
        // Checked before any request: with no token in the interceptor or no username, the result
        // is an HTTP 401 error Single.
        if (!session.authenticator.isAuthenticated() || session.username == null) {
            return Single.error(new EmlApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "No authentication token set"));
        }

        PolicyGroupsEntity current = session.programPolicies;

        // Only the program-less query is answered from memory; a non-null eaid always goes to the
        // network.
        if (eaid == null && current != null) {
            return Single.just(current);
        }

        try {
            Single<ProgramPoliciesResponseModel> fetched =
                applySchedulers(api.getProgramPolicies(URLEncoder.encode(session.username, StandardCharsets.UTF_8.toString()), eaid));

            // Only program-less results replace session.programPolicies, which is what the
            // shortcut above returns; results for a specific eaid are passed through unsaved.
            if (eaid == null) {
                return fetched.flatMap(this::policiesAsSingle);
            }

            return fetched
                .cast(PolicyGroupsEntity.class);
        } catch (UnsupportedEncodingException e) {
            return Single.error(e);
        }
    }

    @NonNull
    @Override
    public Single<ClaimEntity> claimWithCode(
        @NonNull String username,
        @NonNull String claimKey,
        @NonNull String code,
        @NonNull String password) {
        // Saved as a remembered session, since rememberMe is fixed to true here.
        return applySchedulers(api.claimWithCodeRequest(new DualAuthClaimRequestModel(username, claimKey, code, password)))
            .flatMap(response -> persistLogin(response, username, true));
    }

    @Nullable
    @Override
    public String getUsername() {
        return session.username;
    }

    @NonNull
    @Override
    public Completable acceptProgramPolicy(ProgramPolicyType policyType, List<Integer> userAcceptances) {
        if (!session.authenticator.isAuthenticated() || session.username == null) {
            return Completable.error(new EmlApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "No authentication token set"));
        }

        try {
            return applySchedulers(
                api.acceptProgramPolicy(
                    URLEncoder.encode(session.username, StandardCharsets.UTF_8.toString()),
                    new AcceptProgramPolicyRequestModel(policyType, userAcceptances)
                )
            ).ignoreElement();
        } catch (UnsupportedEncodingException e) {
            return Completable.error(e);
        }
    }

    @NonNull
    @Override
    public Single<ClaimEntity> addPlasticCard(
        @NonNull String username,
        @NonNull String token,
        @NonNull String cardNumber,
        @NonNull String cvv,
        @NonNull String cardSponsor,
        @Nullable CardRegistrationEntity address
    ) {
        AddPlasticRequestModel request;
        
        // The two AddPlasticRequestModel constructors differ only in whether an address is
        // included; cardSponsor comes last in both.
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
            .flatMap(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public Single<ClaimEntity> claimCard(@NonNull String username, @NonNull String claimKey, @NonNull String password) {
        return applySchedulers(api.claimCard(new ClaimRequestModel(username, claimKey, password)))
            .flatMap(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public Single<ResetPasswordEntity> resetPassword(@NonNull String username, @NonNull String token, @NonNull String password) {
        return applySchedulers(api.resetPassword(new ResetPasswordRequestModel(username, token, password)))
            .flatMap(response -> persistLogin(response, username, true));
    }

    @NonNull
    @Override
    public Single<ProgramDetailsEntity> getProgramDetails(int programId) {
        return applySchedulers(api.getProgramDetails(programId));
    }

    @Nullable
    @Override
    public String getAuthToken() {
        return session.token;
    }
    
    @NonNull
    public Single<ProgramPoliciesResponseModel> policiesAsSingle(@NonNull ProgramPoliciesResponseModel response) {
        // fromCallable defers the write until flatMap subscribes, so it runs on the observe
        // scheduler after the response arrives, and an exception from savePolicies becomes an
        // error of the returned Single.
        return Single.fromCallable(() -> savePolicies(response));
    }

    public ProgramPoliciesResponseModel savePolicies(ProgramPoliciesResponseModel response) throws Exception {
        session.programPolicies = response;
        session.logger.debug("Session policies updated");
        return response;
    }

    public <T extends LoginResponseModel> Single<T> persistLogin(@NonNull T response, String username, boolean rememberMe) {
        return Single.fromCallable(() -> {
            // An incomplete response is returned unchanged, and the session keeps its previous
            // state.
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
    public Single<LoginEntity> loginWithCode(
        @NonNull String username,
        @NonNull String code,
        boolean rememberMe
    ) {
        // doOnError sits before flatMap, so a failed request clears any previous session, while an
        // error raised while saving the new one does not.
        return applySchedulers(api.loginWithCode(new DualAuthLoginRequestModel(username, code)))
            .doOnError(e -> session.clear())
            .flatMap(response -> persistLogin(response, username, rememberMe));
    }

    @NonNull
    @Override
    public Single<LoginEntity> login(
        @NonNull String username,
        @NonNull String password,
        boolean rememberMe
    ) {
        // Same order as loginWithCode: a failed request clears the session first.
        return applySchedulers(api.login(new LoginRequestModel(username, password)))
            .doOnError(e -> session.clear())
            .flatMap(response -> persistLogin(response, username, rememberMe));
    }

    @Override
    @NonNull
    public Single<LoginEntity> refreshSession(@NonNull String username) {
        // A failed refresh also clears the session, which logs the user out.
        return applySchedulers(api.refreshToken())
            .doOnError(e -> session.clear())
            .flatMap(response -> persistLogin(response, username, true));
    }

    @Override
    public boolean isLoggedIn() {
        // Depends only on the interceptor's token, which clear() removes; the username stays in
        // storage after logout.
        return session.authenticator.isAuthenticated();
    }

    @Override
    @NonNull
    public List<CardEntity> getCards() {
        List<CardModel> cards = session.cards;
        // Raw cast of the session's own list, so no copy is made; an empty immutable list is
        // returned when no cards were saved or restored.
        return cards == null ? Collections.emptyList() : (List<CardEntity>) (List) cards;
    }

    @Override
    @NonNull
    public Completable enroll3DS(@NonNull String cardEaid, @NonNull String password, @NonNull Boolean isUpdate) {
        // true sends PUT and false sends POST, both with the same password body.
        if (isUpdate) {
            return applySchedulers(api.updateEnrollment(cardEaid, new Enroll3DSRequestModel(password)))
                .ignoreElement();
        }

        return applySchedulers(api.enroll3DS(cardEaid, new Enroll3DSRequestModel(password)))
            .ignoreElement();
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
     * LoginResponseModel as LoginEntity.
     */
    public <T, M extends T> Single<T> applySchedulers(Single<Response<M>> observable) {
        // The ResponseHandler sees each raw Response on the observe thread before map keeps only
        // the body; RxJava 2 rejects a null from map, so a response with no body ends the Single
        // with a NullPointerException.
        return observable
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnSuccess(responseMapper::handle)
            .map(Response::body);
    }
}
