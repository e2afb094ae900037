package com.evvemex.sdk.giftcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvemex.sdk.giftcard.model.ProgramPolicyType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.Connectivity;
import core.ConnectivityFactory;
import core.Logger;
import core.LoggerFactory;

import entity.AddPlasticCardResponse;
import entity.CardEntity;
import entity.ConfigEntity;
import entity.LoginResponse;
import entity.PolicyGroupsEntity;
import entity.ProgramDetailsResponse;
import entity.ResetPasswordResponse;
import entity.SignUpAddress;
import entity.SupportLinksEntity;

import id.a0_2;
import id.c_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import n8.b_2;
import n8.q_2;
import n8.r_2;

import network.AuthInterceptor;
import network.AuthInterceptorFactory;
import network.ResponseHandler;
import network.ResponseHandlerFactory;

/**
 * Entry point for all interaction with the gift card API.
 */
public interface GiftCardClient {

    /**
     * Shared and cached in GiftCardClientImpl; concurrent callers get the same request.
     */
    @NonNull
    r_2<ConfigEntity> getConfig();

    @NonNull
    r_2<SupportLinksEntity> getSupportLinks(@NonNull String programEaid);

    @NonNull
    r_2<LoginResponse> login(@NonNull String username, @NonNull String password, boolean rememberMe);

    /**
     * With rememberMe false the session lives only in memory and is gone after a restart.
     */
    @NonNull
    r_2<LoginResponse> loginWithCode(@NonNull String username, @NonNull String code, boolean rememberMe);

    /**
     * Ends a session previously created with {@link #loginWithCode(String, String, boolean)} or
     * {@link #login(String, String, boolean)}.
     */
    void logout();

    @NonNull
    String getSdkName();

    @NonNull
    String getVersion();

    @NonNull
    r_2<ProgramDetailsResponse> getProgramDetails(int programId);

    /**
     * Refresh the auth token.
     */
    @NonNull
    r_2<LoginResponse> refreshSession(@NonNull String username);

    /**
     * Returns the current auth token, if one has been set at some point, even if it has been cleared. If no
     * auth token is set, then null is returned.
     *
     * @return The auth token or null if one has not been set.
     */
    @Nullable
    String getAuthToken();

    /**
     * If logged in, returns the saved username.
     *
     * @return The username or null if not logged in.
     */
    @Nullable
    String getUsername();

    @NonNull
    r_2<AddPlasticCardResponse> addPlasticCard(
        @NonNull String username,
        @NonNull String token,
        @NonNull String cardNumber,
        @NonNull String cvv,
        @NonNull String cardSponsor,
        @Nullable SignUpAddress address
    );

    /**
     * A null eaid returns the session's cached policies when present; a non-null eaid always
     * fetches. Fails with 401 when not logged in.
     */
    @NonNull
    r_2<PolicyGroupsEntity> getProgramPolicies(@Nullable String eaid);

    @NonNull
    r_2<AddPlasticCardResponse> claimWithCode(
        @NonNull String username,
        @NonNull String claimKey,
        @NonNull String code,
        @NonNull String password
    );

    @NonNull
    r_2<AddPlasticCardResponse> claimCard(@NonNull String username, @NonNull String claimKey, @NonNull String password);

    @NonNull
    r_2<ResetPasswordResponse> resetPassword(@NonNull String username, @NonNull String token, @NonNull String password);

    @NonNull
    b_2 acceptProgramPolicy(ProgramPolicyType policyType, List<Integer> userAcceptances);

    /**
     * Reflects the interceptor's token only; getUsername() can be non-null while this is false.
     */
    boolean isLoggedIn();

    /**
     * Returns a list of the user's cards.
     */
    @NonNull
    List<CardEntity> getCards();

    /**
     * isUpdate is unboxed, so it must not be null.
     */
    @NonNull
    b_2 enroll3DS(@NonNull String cardEaid, @NonNull String password, @NonNull Boolean isUpdate);

    /**
     * Only subscriptionKey is required; environment defaults to production and logging to off.
     */
    final class Builder {

        public final Context context;

        public String subscriptionKey;
        public boolean loggingEnabled;
        public int environment;

        public Builder(Context context) {
            // The application context is kept so that the client does not hold on to an Activity.
            this.context = context.getApplicationContext();
        }

        @NonNull
        public GiftCardClient.Builder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        @NonNull
        public GiftCardClient.Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        @NonNull
        public GiftCardClient.Builder setSubscriptionKey(String subscriptionKey) {
            this.subscriptionKey = subscriptionKey;
            return this;
        }

        @NonNull
        public GiftCardClient build() {

            // Fails at build time rather than on the first request.
            if (subscriptionKey == null) {
                throw new IllegalArgumentException("Please provide a subscription key for the gift card API");
            }

            Logger logger = LoggerFactory.create(GiftCardConstants.LOG_TAG, loggingEnabled);
            SessionStore store = new SessionStore(context);
            // 5 * 1024 * 1024 = 5,242,880 bytes under cacheDir/HttpCache. The same instance goes
            // to SessionManager so clear() can act on it.
            c_2 cache = new c_2(
                new File(context.getCacheDir(), "HttpCache"),
                5 * 1024 * 1024
            );
            Connectivity connectivity = ConnectivityFactory.create(context);
            // Z writes offsets as +hhmm, for example +1000. This Gson parses responses and the
            // persisted cards and offers alike.
            Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

            // One authenticator is shared by the session and the HTTP client, so a token set by
            // the session applies to every request.
            AuthInterceptor authenticator = AuthInterceptorFactory.create(
                subscriptionKey,
                connectivity,
                loggingEnabled
            );
            // The constructor reads the preferences synchronously on the calling thread.
            SessionManager sessionStore = new SessionManager(authenticator, store, cache, logger, gson);

            q_2 subscribeScheduler = l9.a_2.b();
            q_2 observeScheduler = p8.a_2.a();

            ResponseHandler responseMapper = ResponseHandlerFactory.create(gson, sessionStore);

            String env;

            // Any value other than PRE_PRODUCTION or BETA falls through to production.
            switch (environment) {
                case Environment.PRE_PRODUCTION:
                    env = "giftcard-pre";
                    break;
                case Environment.BETA:
                    env = "giftcard-beta";
                    break;
                default:
                    env = "giftcard";
                    break;
            }

            // Both limits are in milliseconds: 3 s and 60 s.
            a0_2.a_2 okHttpClientBuilder = new a0_2()
                .G()
                .c(cache)
                .a(authenticator)
                .d(3000, TimeUnit.MILLISECONDS)
                .I(60000, TimeUnit.MILLISECONDS);

            if (loggingEnabled) {
                wd.a_2 loggingInterceptor = new wd.a_2();
                loggingInterceptor.f(wd.a_2.a_3.BODY);
                okHttpClientBuilder.a(loggingInterceptor);
            }

            a0_2 okHttpClient = okHttpClientBuilder.b();

            GiftCardApi api = new ie.a0_2.b_2()
                .d(GiftCardApi.URL.replace("{environment}", env))
                .b(ke.a_2.f(gson))
                .a(je.g_2.d())
                .g(okHttpClient)
                .e()
                .b(GiftCardApi.class);

            return new GiftCardClientImpl(api, store, subscribeScheduler, observeScheduler, sessionStore, responseMapper);
        }
    }
}
