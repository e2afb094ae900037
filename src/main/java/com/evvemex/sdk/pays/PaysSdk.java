/*
 * Declares the SDK's public operations and the Builder that assembles their implementation. The
 * setters only store values. build() checks that a subscription key is set, then creates a logger,
 * a preferences store, Gson with the configured date format, an OkHttp client with a disk cache
 * and the auth interceptor, and a Retrofit AccountApi. From these it builds card providers keyed
 * by provider id, the dip controller and PIN operations, and passes everything to PaysServiceImpl.
 * The logger and card providers are also registered in ServiceLocator by class, so lookups of them
 * can only succeed after build() has run.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evvemex.sdk.common.entity.AccountReference;
import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummary;
import com.evvemex.sdk.pays.entity.CardDisplayCallback;
import com.evvemex.sdk.pays.entity.CardRegistrationDetails;
import com.evvemex.sdk.pays.entity.DisplaySettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.Config;
import core.Connectivity;
import core.ConnectivityFactory;
import core.Logger;
import core.LoggerFactory;
import core.ServiceLocator;

import network.AuthInterceptor;
import network.AuthInterceptorFactory;
import network.ResponseHandler;
import network.ResponseHandlerFactory;

import app.support.GsonRequestConverterFactory;
import app.support.TimeSource;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public interface PaysSdk {

    static final class Builder {
        private final Context context;
        private boolean debugLogging;
        private String applicationKey;
        private String hmacKey;
        private String samsungPayServiceId;
        private String pinPrivateKey;
        /**
         * Left at 0 when setEnvironment is never called; the same value picks the base URL and,
         * inside PinOperations, which encryption certificate is loaded.
         */
        private int environment;
        private String subscriptionKey;

        public Builder(Context context) {
            // Only the application context is kept, so an Activity passed in is not retained by
            // the builder or by the objects built from it; PinOperations later casts this context
            // to Application.
            this.context = context.getApplicationContext();
        }

        public Builder setDebugLogging(boolean debugLogging) {
            this.debugLogging = debugLogging;
            return this;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setCredentials(String applicationKey, String hmacKey) {
            this.applicationKey = applicationKey;
            this.hmacKey = hmacKey;
            return this;
        }

        public Builder setPinPrivateKey(String pinPrivateKey) {
            this.pinPrivateKey = pinPrivateKey;
            return this;
        }

        public Builder setSamsungPayServiceId(String samsungPayServiceId) {
            this.samsungPayServiceId = samsungPayServiceId;
            return this;
        }

        public Builder setSubscriptionKey(String subscriptionKey) {
            this.subscriptionKey = subscriptionKey;
            return this;
        }

        public PaysSdk build() {
            // The subscription key is the only value checked here; the other settings may stay
            // null, and a null Samsung Pay service id just leaves that provider out.
            if (subscriptionKey == null) {
                throw new IllegalArgumentException("Please provide a subscription key for the Acme API");
            }
            Logger logger = LoggerFactory.create("PAYS_SDK", debugLogging);
            ServiceLocator.register(Logger.class, logger);
            DeviceStorage store = new DeviceStorage.SharedPrefsDeviceStorage(context);
            Config config = new ApiConfig();


            Gson gson = new GsonBuilder()
                    .setDateFormat(config.getDateFormat())
                    .create();
            Connectivity connectivity = ConnectivityFactory.create(context);
            AuthInterceptor interceptor = AuthInterceptorFactory.create(subscriptionKey, connectivity, debugLogging);
            // 5 * 1024 * 1024 = 5,242,880 bytes of disk cache in the app cache directory under
            // HttpCache; the same Cache instance goes to AuthTokenStore and to the OkHttp client.
            Cache cache = new Cache(new File(context.getCacheDir(), "HttpCache"), 5 * 1024 * 1024);
            AuthTokenStore authTokenStore = new AuthTokenStore(interceptor, cache, logger);

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                    .cache(cache)
                    .addInterceptor(interceptor);

            // Both config values are read as milliseconds: the connect timeout comes from
            // getTimeout and the read timeout from getCacheDuration.
            builder.connectTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
            builder.readTimeout(config.getCacheDuration(), TimeUnit.MILLISECONDS);
            // OkHttp runs application interceptors in the order they were added, so this body
            // logger sees each request after the auth interceptor has handled it; it is added only
            // when debugLogging is true.
            if (debugLogging) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            OkHttpClient client = builder.build();

            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
            RxJava2CallAdapterFactory callFactory = RxJava2CallAdapterFactory.create();

            // Retrofit asks converter factories in the order they were added, so the plain Gson
            // factory is consulted before GsonRequestConverterFactory; both share the Gson with
            // the configured date format.
            AccountApi accountApi = new Retrofit.Builder()
                    .baseUrl(config.getBaseUrl(environment))
                    .addConverterFactory(gsonConverterFactory)
                    .addConverterFactory(new GsonRequestConverterFactory(gson))
                    .addCallAdapterFactory(callFactory)
                    .client(client)
                    .build()
                    .create(AccountApi.class);

            Scheduler io = Schedulers.io();
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            ResponseHandler responseHandler = ResponseHandlerFactory.create(gson, authTokenStore);
            TimeSource.SystemTimeSource time = new TimeSource.SystemTimeSource();
            // Built from the preferences store and the system clock; both card providers and
            // PinOperations share this one instance.
            DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoImpl(store, time);
            // Key 2 exists only when a Samsung Pay service id is set. Key 1 is always present.
            Map<Integer, AbstractCardProvider> cardProviderMapper = new HashMap<>(2);
            if (samsungPayServiceId != null) {
                SamsungPayProvider.SamsungPayProviderImpl samsungWalletProvider = SamsungPayProviderFactory.create(samsungPayServiceId, context, accountApi, io, mainScheduler, responseHandler, deviceInfo, logger);
                AbstractCardProvider.DefaultCardProvider cardProvider = new AbstractCardProvider.DefaultCardProvider(context, samsungWalletProvider);
                // Registration under DefaultCardProvider.class happens only inside this branch, so
                // without a Samsung Pay service id nothing is registered under that class.
                ServiceLocator.register(AbstractCardProvider.DefaultCardProvider.class, cardProvider);
                cardProviderMapper.put(2, cardProvider);
            }
            AbstractCardProvider.GooglePayCardProvider cardProvider = new AbstractCardProvider.GooglePayCardProvider(context,
                    GooglePayProvider.create(context, accountApi, io, mainScheduler, responseHandler, deviceInfo, logger));
            ServiceLocator.register(AbstractCardProvider.GooglePayCardProvider.class, cardProvider);
            cardProviderMapper.put(1, cardProvider);

            // applicationKey and hmacKey go only to the dip controller, together with its own
            // SecureRandom; they are passed as nulls when setCredentials was never called.
            DipController.DipControllerImpl dipController = new DipController.DipControllerImpl(context, accountApi, io, mainScheduler,
                    responseHandler, logger, applicationKey, hmacKey, new SecureRandom());
            PinOperations pinOperations = PinOperations.PinOperationsImpl
                    .create(context, accountApi, io, mainScheduler, responseHandler, logger, deviceInfo, gson, environment, pinPrivateKey);
            // Runs after every component holding deviceInfo has been created, right before the
            // service is returned.
            deviceInfo.loadInstallDate(context);
            // The card provider map and the config retry count go to the service, along with the
            // shared schedulers, response handler, token store and logger.
            return new PaysServiceImpl(accountApi,
                    config.getRetryCount(),
                    io,
                    mainScheduler,
                    responseHandler,
                    authTokenStore,
                    cardProviderMapper,
                    dipController,
                    pinOperations,
                    logger,
                    deviceInfo);
        }
    }

    Single<AccountSummary> fetchAccountSummary(AccountReference accountId);

    Observable<Integer> observeWalletStatus(AccountReference accountId, int providerId);
    Observable<Integer> observeWalletAction(AccountReference accountId, int providerId, int resolution);
    Completable deactivateCard(AccountReference accountId, int reason);
    Completable registerDevice(String authToken);

    void showCardDetails(AccountReference accountReference, Activity activity, CardDisplayCallback addCardCallback, View view);

    Completable launchPinChange(AccountReference accountReference, Activity activity, DisplaySettings theme);

    Completable addCardToWallet(AccountReference accountId, int providerId, String displayName);

    Single<TransactionsEntity> fetchTransactions(AccountReference accountId,
                                                 int offset,
                                                 int limit,
                                                 Date from,
                                                 Date to, boolean includeDiscount);

    Single<AccountDetailsEntity> fetchAccountDetails(AccountReference accountId, boolean includeClientDetails, boolean includeFreeText);

    Single<AccountDetailsEntity> updateCardRegistration(CardRegistrationDetails request, AccountReference accountId);

    String getVersion();

    String getDeviceId();

    Completable logout();

    Completable activateCard(AccountReference accountId, String activationCode);
}
