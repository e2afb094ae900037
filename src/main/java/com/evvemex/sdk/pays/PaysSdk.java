package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import account.AccountReference;
import account.TransactionsEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.ClientInfo;
import core.ClientInfoFactory;
import core.Scheduler;
import core.SchedulerFactory;
import core.ServiceRegistry;

import id.a0_2;

import model.AccountDetailsEntity;
import model.CardDetails;
import model.CardDisplayCallback;
import model.PaymentRequest;
import model.ThemeConfig;

import network.ApiInterceptor;
import network.Config;
import network.InterceptorFactory;
import network.Logger;
import network.LoggerFactory;

import app.support.GsonRequestConverterFactory;
import app.support.TimeSource;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n8.b_2;
import n8.n_2;

public interface PaysSdk {

    /**
     * Only the subscription key is required. Unset fields stay null, 0 or false.
     */
    static final class Builder {
        private final Context context;
        private boolean debugLogging;
        private String merchantId;
        private String terminalId;
        private String environment;
        private String processor;
        private int apiVersion;
        private String subscriptionKey;

        public Builder(Context context) {
            // Keeps the application context, which PinOperationsImpl later casts to Application.
            this.context = context.getApplicationContext();
        }

        public Builder setDebugLogging(boolean debugLogging) {
            this.debugLogging = debugLogging;
            return this;
        }

        public Builder setApiVersion(int apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder setCredentials(String merchantId, String terminalId) {
            this.merchantId = merchantId;
            this.terminalId = terminalId;
            return this;
        }

        public Builder setProcessor(String processor) {
            this.processor = processor;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setSubscriptionKey(String subscriptionKey) {
            this.subscriptionKey = subscriptionKey;
            return this;
        }

        public PaysSdk build() {
            // Checked before anything is created or registered.
            if (subscriptionKey == null) {
                throw new IllegalArgumentException("Please provide a subscription key for the Acme API");
            }
            Scheduler scheduler = SchedulerFactory.create("PAYS_SDK", debugLogging);
            // Registered globally before the components that use it are built.
            ServiceRegistry.register(Scheduler.class, scheduler);
            DeviceStorage store = new DeviceStorage.SharedPrefsDeviceStorage(context);
            Config config = new ApiConfig();


            Gson gson = new GsonBuilder()
                    .c(config.getGsonSetting())
                    .create();
            ClientInfo clientInfo = ClientInfoFactory.create(context);
            ApiInterceptor interceptor = InterceptorFactory.create(subscriptionKey, clientInfo, debugLogging);
            // 5 * 1024 * 1024 = 5242880 bytes of HTTP cache in the cache directory, shared with
            // AuthTokenStore.
            id.c_2 cache = new id.c_2(new File(context.getCacheDir(), "HttpCache"), 5 * 1024 * 1024);
            AuthTokenStore authTokenStore = new AuthTokenStore(interceptor, cache, scheduler);

            a0_2.a_2 builder = new a0_2().G()
                    .c(cache)
                    .a(interceptor);

            builder.d(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
            builder.I(config.getReadTimeout(), TimeUnit.MILLISECONDS);
            // Full body logging is added only when debug logging is on.
            if (debugLogging) {
                wd.a_2 loggingInterceptor = new wd.a_2();
                loggingInterceptor.f(wd.a_2.a_3.BODY);
                builder.a(loggingInterceptor);
            }
            a0_2 client = builder.b();

            ke.a_2 gsonConverterFactory = ke.a_2.f(gson);
            je.g_2 callFactory = je.g_2.d();

            AccountApi config1 = new ie.a0_2.b_2()
                    .d(config.getBaseUrl(apiVersion))
                    .b(gsonConverterFactory)
                    .b(new GsonRequestConverterFactory(gson))
                    .a(callFactory)
                    .g(client)
                    .e()
                    .b(AccountApi.class);

            n8.q_2 io = l9.a_2.b();
            n8.q_2 mainScheduler2 = p8.a_2.a();
            Logger eml = LoggerFactory.create(gson, authTokenStore);
            TimeSource.SystemTimeSource time = new TimeSource.SystemTimeSource();
            DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoImpl(store, time);
            // Key 2 exists only when an environment is set. Key 1 is always present.
            Map<Integer, AbstractCardProvider> cardProviderMapper = new HashMap<>(2);
            if (environment != null) {
                SamsungWallet.SamsungWalletProvider samsungWalletProvider = SamsungPayProviderFactory.create(environment, context, config1, io, mainScheduler2, eml, deviceInfo, scheduler);
                AbstractCardProvider.DefaultCardProvider cardProvider = new AbstractCardProvider.DefaultCardProvider(context, samsungWalletProvider);
                ServiceRegistry.register(AbstractCardProvider.DefaultCardProvider.class, cardProvider);
                cardProviderMapper.put(2, cardProvider);
            }
            AbstractCardProvider.GooglePayCardProvider cardProvider = new AbstractCardProvider.GooglePayCardProvider(context,
                    GooglePayProvider.create(context, config1, io, mainScheduler2, eml, deviceInfo, scheduler));
            ServiceRegistry.register(AbstractCardProvider.GooglePayCardProvider.class, cardProvider);
            cardProviderMapper.put(1, cardProvider);

            DipController.DipControllerImpl dipController = new DipController.DipControllerImpl(context, config1, io, mainScheduler2,
                    eml, scheduler, merchantId, terminalId, new SecureRandom());
            PinOperations pinOperations = PinOperations.PinOperationsImpl
                    .create(context, config1, io, mainScheduler2, eml, scheduler, deviceInfo, gson, apiVersion, processor);
            // Runs after all components are built with this DeviceInfo.
            deviceInfo.loadInstallDate(context);
            return new PaysServiceImpl(config1,
                    config.getServiceSetting(),
                    io,
                    mainScheduler2,
                    eml,
                    authTokenStore,
                    cardProviderMapper,
                    dipController,
                    pinOperations,
                    scheduler,
                    deviceInfo);
        }
    }

    n8.r_2<CardDetails> fetchDetails(AccountReference accountId);

    n_2<Integer> countItems(AccountReference accountId, int page);
    n_2<Integer> countByRange(AccountReference accountId, int pageSize, int transactionsCount);
    b_2 deleteItem(AccountReference accountId, int transactionId);
    b_2 unlinkDevice(String accountId);

    void bindView(AccountReference accountReference, Activity activity, CardDisplayCallback addCardCallback, View view);

    b_2 launchScreen(AccountReference accountReference, Activity activity, ThemeConfig theme);

    b_2 updateItem(AccountReference accountId, int transactionId, String notes);

    n8.r_2<TransactionsEntity> fetchRange(AccountReference accountId,
                                          int start,
                                          int offset,
                                          Date from,
                                          Date to, boolean shouldRecurrence);

    n8.r_2<AccountDetailsEntity> fetchPayments(AccountReference accountId, boolean hasNext, boolean pinEnabled);

    n8.r_2<AccountDetailsEntity> processPayment(PaymentRequest request, AccountReference accountId);

    String getEnvironment();

    String getDeviceId();

    b_2 close();

    b_2 attachNote(AccountReference accountId, String note);
}
