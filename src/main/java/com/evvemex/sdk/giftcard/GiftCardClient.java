/*
 * Defines the public gift card API for apps, and a Builder that wires its collaborators together.
 * build() creates one SessionStore, an HTTP cache, one Gson and one AuthInterceptor and hands them
 * to a SessionManager. It then passes that session to both the ResponseHandler and
 * GiftCardClientImpl, so login results, token changes and cache eviction all go through the same
 * objects. The same AuthInterceptor instance is installed in OkHttp and is the one the session
 * sets tokens on. Setters may be called in any order, but setSubscriptionKey must be called before
 * build().
 */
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

import com.evvemex.sdk.giftcard.entity.ClaimEntity;
import com.evvemex.sdk.giftcard.entity.CardEntity;
import com.evvemex.sdk.giftcard.entity.ConfigEntity;
import com.evvemex.sdk.giftcard.entity.LoginEntity;
import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity;
import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity;
import com.evvemex.sdk.giftcard.entity.ResetPasswordEntity;
import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity;
import com.evvemex.sdk.giftcard.entity.SupportLinksEntity;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import network.AuthInterceptor;
import network.AuthInterceptorFactory;
import network.ResponseHandler;
import network.ResponseHandlerFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point for all interaction with the gift card API.
 */
public interface GiftCardClient {

    @NonNull
    Single<ConfigEntity> getConfig();

    @NonNull
    Single<SupportLinksEntity> getSupportLinks(@NonNull String programEaid);

    /**
     * The implementation clears the session if the request fails and saves it only when the
     * response reports itself complete; with rememberMe false the token is kept in memory and only
     * the username is written to storage.
     */
    @NonNull
    Single<LoginEntity> login(@NonNull String username, @NonNull String password, boolean rememberMe);

    @NonNull
    Single<LoginEntity> loginWithCode(@NonNull String username, @NonNull String code, boolean rememberMe);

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
    Single<ProgramDetailsEntity> getProgramDetails(int programId);

    /**
     * Refresh the auth token.
     */
    @NonNull
    Single<LoginEntity> refreshSession(@NonNull String username);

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

    /**
     * The implementation saves a complete result as a remembered session for username; a null
     * address selects the request form without an address.
     */
    @NonNull
    Single<ClaimEntity> addPlasticCard(
        @NonNull String username,
        @NonNull String token,
        @NonNull String cardNumber,
        @NonNull String cvv,
        @Nullable String cardSponsor,
        @Nullable CardRegistrationEntity address
    );

    @NonNull
    Single<PolicyGroupsEntity> getProgramPolicies(@Nullable String eaid);

    @NonNull
    Single<ClaimEntity> claimWithCode(
        @NonNull String username,
        @NonNull String claimKey,
        @NonNull String code,
        @Nullable String password
    );

    @NonNull
    Single<ClaimEntity> claimCard(@NonNull String username, @NonNull String claimKey, @Nullable String password);

    @NonNull
    Single<ResetPasswordEntity> resetPassword(@NonNull String username, @Nullable String token, @Nullable String password);

    /**
     * Fails with an HTTP 401 EmlApiException, without any request, when no token is set or no
     * username is known; the username comes from the session, not from a parameter.
     */
    @NonNull
    Completable acceptProgramPolicy(ProgramPolicyType policyType, List<Integer> userAcceptances);

    /**
     * True whenever the AuthInterceptor holds a token, even if the session has no cards.
     */
    boolean isLoggedIn();

    /**
     * Returns a list of the user's cards.
     */
    @NonNull
    List<CardEntity> getCards();

    /**
     * isUpdate selects a PUT on the same enrollment path instead of a POST; it is unboxed, so it
     * must not be null.
     */
    @NonNull
    Completable enroll3DS(@NonNull String cardEaid, @NonNull String password, @NonNull Boolean isUpdate);

    final class Builder {

        /**
         * Keeps the application context, so the client holds no reference to an Activity passed
         * in.
         */
        public final Context context;

        public String subscriptionKey;
        public boolean loggingEnabled;
        /**
         * Defaults to 0, which matches no Environment constant and so selects production.
         */
        public int environment;

        public Builder(Context context) {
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

            // Fails here, before any cache directory or preferences are touched.
            if (subscriptionKey == null) {
                throw new IllegalArgumentException("Please provide a subscription key for the gift card API");
            }

            Logger logger = LoggerFactory.create(GiftCardConstants.LOG_TAG, loggingEnabled);
            SessionStore store = new SessionStore(context);
            // Disk cache of 5 * 1024 * 1024 = 5,242,880 bytes under the app cache directory;
            // SessionManager.clear evicts it so one user's cached responses are not served after
            // logout.
            Cache cache = new Cache(
                new File(context.getCacheDir(), "HttpCache"),
                5 * 1024 * 1024
            );
            Connectivity connectivity = ConnectivityFactory.create(context);
            // One Gson shared by the Retrofit converter, the response handler and session
            // persistence, so all three read and write dates with the same pattern.
            Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

            AuthInterceptor authenticator = AuthInterceptorFactory.create(
                subscriptionKey,
                connectivity,
                loggingEnabled
            );
            SessionManager session = new SessionManager(authenticator, store, cache, logger, gson);

            // Requests run on the IO pool and results are delivered on the Android main thread, so
            // subscribers can update UI directly.
            Scheduler subscribeScheduler = Schedulers.io();
            Scheduler observeScheduler = AndroidSchedulers.mainThread();

            ResponseHandler responseMapper = ResponseHandlerFactory.create(gson, session);

            String env;

            // Maps the environment to a host label, e.g. PRE_PRODUCTION (1) gives giftcard-pre;
            // any other value, including the default 0, gives giftcard.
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

            // Connections time out after 3 s and reads after 60 s. The auth interceptor is added
            // before the logging one, so logged requests already carry whatever it adds.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient()
                .newBuilder()
                .cache(cache)
                .addInterceptor(authenticator)
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS);

            // Level BODY logs headers plus full request and response bodies, so it is added only
            // when setLoggingEnabled(true) was called.
            if (loggingEnabled) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                okHttpClientBuilder.addInterceptor(loggingInterceptor);
            }

            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            GiftCardApi api = new Retrofit.Builder()
                .baseUrl(GiftCardApi.URL.replace("{environment}", env))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(GiftCardApi.class);

            return new GiftCardClientImpl(api, store, subscribeScheduler, observeScheduler, session, responseMapper);
        }
    }
}
