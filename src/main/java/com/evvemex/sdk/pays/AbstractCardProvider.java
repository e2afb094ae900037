package com.evvemex.sdk.pays;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tapandpay.TapAndPay;

import g4.AccountReference;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import n8.f_2;
import n8.n_2;
import n8.o_2;

/**
 * Keeps one TokenSession per external account id and routes wallet listener callbacks to it. The
 * handler passed in decides which thread the callbacks run on. Both subclasses here use the main
 * looper.
 */
abstract class AbstractCardProvider {

    protected final WalletProvider client;
    /**
     * Keyed by AccountReference.getExternalAccountId(). Only getOrCreateSession adds entries, and
     * nothing here removes them. A listener callback for an id with no entry is dropped.
     */
    protected final LinkedHashMap<String, TokenSession> sessions = new LinkedHashMap<>();
    private final Context context;

    class TokenSession {
        private volatile q8.b_2 subscription = null;
        private volatile m9.a_2<Integer> statusSubject;
        private volatile AtomicReference<Throwable> pendingError;
        private volatile String tokenId;
        private volatile int statusCode;
        private volatile String walletUserId;
        private volatile String deviceId;
        private final AccountReference account;

        public TokenSession(AccountReference account) {
            this.account = account;
            this.pendingError = new AtomicReference<>();
        }

        /**
         * Returns early while a subscription exists and its b() check is false. This stops
         * repeated calls from onSubscribed or onDataChanged from stacking subscriptions.
         */
        private void subscribe() {
            if (this.subscription != null && !this.subscription.b()) {
                return;
            }
            this.subscription = client.getPinStatus(this)
                    .y(this::emitStatus, this::onSubscribeError);
        }

        private void onSubscribeError(Throwable error) throws Exception {
            emitError(error, false);
        }

        private void onSubscribed(q8.b_2 disposable) throws Exception {
            subscribe();
        }

        /**
         * Uses the same conditions that make emitStatus and emitError ignore the subject. So
         * statusObservable never returns a subject those methods would skip. A fresh subject
         * starts at -1.
         */
        private void resetStatus() {
            if (this.statusSubject == null || this.statusSubject.y() || this.statusSubject.w()) {
                this.statusSubject = m9.a_2.u(-1);
            }
        }

        private void unsubscribe() throws Exception {
            if (this.subscription != null) {
                this.subscription.e();
            }
        }

        void emitStatus(int status) {
            if (statusSubject == null || statusSubject.w() || statusSubject.y()) {
                return;
            }
            statusSubject.onNext(status);
        }

        /**
         * Stores the id so hasToken and getTokenList see it, then emits 3 to current observers.
         */
        void onTokenReceived(String tokenId) {
            this.tokenId = tokenId;
            emitStatus(3);
        }

        void storeToken(String tokenId, int statusCode) {
            this.tokenId = tokenId;
            this.statusCode = statusCode;
        }

        /**
         * Listener errors arrive with onSubscribe true. Errors from the pin-status subscription
         * pass false and always go straight to the subject.
         */
        void emitError(Throwable error, boolean onSubscribe) {
            if (statusSubject == null || statusSubject.w() || statusSubject.y()) {
                return;
            }
            if (onSubscribe && !this.statusSubject.x()) {
                // store error and emit once any observer subscribes
                this.pendingError.set(error);
            } else {
                statusSubject.onError(error);
            }

        }

        public AccountReference getAccount() {
            return this.account;
        }

        void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        String getDeviceId() {
            return deviceId;
        }

        void setWalletUserId(String walletUserId) {
            this.walletUserId = walletUserId;
        }

        int getStatusCode() {
            return this.statusCode;
        }

        /**
         * Emits a list of zero or one id, never null.
         */
        n8.r_2<List<String>> getTokenList() {
            return n8.r_2.s(this.tokenId == null ? Collections.emptyList() : Collections.singletonList(this.tokenId));
        }

        String getWalletUserId() {
            return walletUserId;
        }

        boolean hasToken() {
            return this.tokenId != null;
        }

        /**
         * resetStatus must run first so the error check and the returned stream use the current
         * subject. getAndSet(null) consumes a stored error, so only the first caller after it
         * receives the error. Later callers get the status stream.
         */
        public n_2<Integer> statusObservable() {
            resetStatus();
            Throwable error = this.pendingError.getAndSet(null);
            if (error != null) {
                return n_2.h(error);
            }
            return statusSubject.g(this::onSubscribed)
                    .e(this::unsubscribe)
                    .l();
        }

        /**
         * Re-emits the current value so observers see it again after the wallet reports success.
         * Nothing is emitted when the subject holds no value.
         */
        void replayStatus() {
            if (statusSubject == null || statusSubject.w() || statusSubject.y() || !statusSubject.z()) {
                return;
            }
            Integer status = this.statusSubject.v();
            if (status != null) {
                statusSubject.onNext(status);
            }
        }
    }

    /**
     * Every listener callback is posted to the handler rather than run in place. The sessions
     * lookups and session updates they trigger therefore run on that handler's thread.
     */
    public AbstractCardProvider(Context context, WalletProvider client, Handler handler) {
        this.context = context;
        this.client = client;

        // prepare provider to receive results and notify appropriate session
        client.setListener(new WalletProvider.WalletListener() {
            @Override
            public void onError(String accountId, Throwable error) {
                handler.post(() -> notifyError(accountId, error));
            }

            @Override
            public void onSuccess(String accountId) {
                handler.post(() -> notifyReady(accountId));
            }

            @Override
            public void onResult(String providerAccountId, String data) {
                handler.post(() -> notifyDetails(providerAccountId, data));
            }

            private void notifyReady(String accountId) {
                final TokenSession session = sessions.get(accountId);
                if (session == null) {
                    return;
                }
                session.replayStatus();
            }

            private void notifyDetails(String accountId, String data) {
                final TokenSession session = sessions.get(accountId);
                if (session == null) {
                    return;
                }
                session.onTokenReceived(data);
            }

            private void notifyError(String accountId, Throwable error) {
                final TokenSession session = sessions.get(accountId);
                if (session == null) {
                    return;
                }
                session.emitError(error, true);
            }
        });

    }

    private n8.r_2<TokenSession> lookupSession(AccountReference account) {
        return n8.r_2.q(() -> requireSession(account));
    }

    private TokenSession getOrCreateSession(AccountReference account) {
        TokenSession session = sessions.get(account.getExternalAccountId());
        if (session == null) {
            session = new TokenSession(account);
            sessions.put(account.getExternalAccountId(), session);
        }
        return session;
    }

    /**
     * Fails with the noSession message when observeStatus has not yet created a session for this
     * account. prepareCard and non-status observeAction calls depend on that session.
     */
    private TokenSession requireSession(AccountReference account) throws Exception {
        TokenSession session = sessions.get(account.getExternalAccountId());
        if (session == null) {
            throw new IllegalStateException(context.getString(R_strings.noSession));
        }
        return session;
    }

    public n8.b_2 prepareCard(AccountReference account, String tokenId) {
        return lookupSession(account)
                .o(s -> loadToken(tokenId, s));
    }

    /**
     * Resolutions other than 4 need an existing session. They run the wallet's createPinSession
     * and then the status stream.
     */
    public n_2<Integer> observeAction(AccountReference account, int emlPayProviderResolution) {
        // resolution 4 only asks for the current status
        if (emlPayProviderResolution == 4) {
            return observeStatus(account);
        }
        return lookupSession(account)
                .p(session -> resolveAction(emlPayProviderResolution, account, session));
    }

    public n_2<Integer> observeStatus(AccountReference account) {
        return getOrCreateSession(account).statusObservable();
    }

    private f_2 loadToken(String tokenId, TokenSession session) throws Exception {
        return client.startPinCheck(session, tokenId);
    }

    /**
     * observeStatus(account) is called while this chain is built, before createPinSession's
     * outcome is known.
     */
    private o_2<Integer> resolveAction(int emlPayProviderResolution, AccountReference account, TokenSession tokenSession) throws Exception {
        return client.createPinSession(emlPayProviderResolution)
                .e(observeStatus(account));
    }


    static class DefaultCardProvider extends AbstractCardProvider {
        public DefaultCardProvider(Context context, SamsungPayProvider samsungPay) {
            super(context, samsungPay, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * Google Pay variant. Wallet data changes resubscribe every session that already holds a
     * token.
     */
    static class GooglePayCardProvider extends AbstractCardProvider implements TapAndPay.DataChangedListener {

        public GooglePayCardProvider(Context context, GooglePayProvider googlePay) {
            super(context, googlePay, new Handler(Looper.getMainLooper()));
            googlePay.setDataChangedListener(this);
        }

        protected GooglePayProvider getWalletClient() {
            return (GooglePayProvider) client;
        }

        @Override
        public void onDataChanged() {
            // subscribe() skips sessions that still have an active subscription, so repeated
            // change events do not duplicate subscriptions.
            for (TokenSession session : this.sessions.values()) {
                if (session.hasToken()) {
                    session.subscribe();
                }
            }
        }
    }
}
