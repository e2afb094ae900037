/*
 * Tracks one TokenSession per external account id and exposes each session's wallet status as an
 * Observable<Integer> backed by a BehaviorSubject. Wallet callbacks reach the listener installed
 * in the constructor, are posted to the handler and are routed by account id: a success replays
 * the current status, a result stores the token and emits 3, and an error goes to emitError.
 * observeStatus creates a session on first use. prepareCard, and observeAction with any resolution
 * but 4, only look one up and fail with IllegalStateException if observeStatus has not yet run for
 * that account. The Google Pay variant re-subscribes token-holding sessions on every wallet data
 * change.
 */
package com.evvemex.sdk.pays;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvemex.sdk.common.entity.AccountReference;
import com.google.android.gms.tapandpay.TapAndPay;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

abstract class AbstractCardProvider {

    protected final WalletDelegate client;
    /**
     * Keyed by AccountReference.getExternalAccountId(), while listener callbacks look sessions up
     * by the account id the wallet reports, so the two must match for a result to reach a session.
     * Insertion order is kept, so onDataChanged visits sessions in creation order.
     */
    protected final LinkedHashMap<String, TokenSession> sessions = new LinkedHashMap<>();
    private final Context context;

    /**
     * Per-account state: the token id from the wallet, the wallet user and device ids, a status
     * code, and the status subject that observers read. resetStatus replaces the subject only when
     * it is absent or terminated, so a failed stream comes back to life on the next
     * statusObservable call.
     */
    class TokenSession {
        private volatile Disposable subscription = null;
        private volatile BehaviorSubject<Integer> statusSubject;
        /**
         * Holds at most one error that came from a listener callback while the subject had no
         * observers; statusObservable hands it out once and clears it.
         */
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
         * Returns early while a subscription exists and is not disposed. This stops
         * repeated calls from onSubscribed or onDataChanged from stacking subscriptions.
         */
        private void subscribe() {
            if (this.subscription != null && !this.subscription.isDisposed()) {
                return;
            }
            // Status values flow into emitStatus. Errors go to emitError with onSubscribe false,
            // so they terminate the subject at once even when nobody is observing, and the next
            // statusObservable call then starts a fresh subject.
            this.subscription = client.getWalletStatus(this)
                    .subscribe(this::emitStatus, this::onSubscribeError);
        }

        private void onSubscribeError(Throwable error) throws Exception {
            emitError(error, false);
        }

        /**
         * Runs for every new observer through doOnSubscribe; the guard in subscribe keeps a single
         * wallet-status subscription however many observers attach.
         */
        private void onSubscribed(Disposable disposable) throws Exception {
            subscribe();
        }

        private void resetStatus() {
            // A fresh subject starts at -1, so a new observer receives a value immediately, before
            // the wallet reports anything.
            if (this.statusSubject == null || this.statusSubject.hasThrowable() || this.statusSubject.hasComplete()) {
                this.statusSubject = BehaviorSubject.createDefault(-1);
            }
        }

        /**
         * Called through doOnDispose when an observer disposes; once the subscription is disposed,
         * the guard in subscribe lets the next observer start a new one.
         */
        private void unsubscribe() throws Exception {
            if (this.subscription != null) {
                this.subscription.dispose();
            }
        }

        void emitStatus(int status) {
            // After the subject has completed or failed, statuses are dropped until resetStatus
            // replaces it.
            if (statusSubject == null || statusSubject.hasComplete() || statusSubject.hasThrowable()) {
                return;
            }
            statusSubject.onNext(status);
        }

        void onTokenReceived(String tokenId) {
            this.tokenId = tokenId;
            // The id is stored first, so hasToken and getTokenList already see it when observers
            // react to status 3.
            emitStatus(3);
        }

        void storeToken(String tokenId, int statusCode) {
            this.tokenId = tokenId;
            this.statusCode = statusCode;
        }

        void emitError(Throwable error, boolean onSubscribe) {
            if (statusSubject == null || statusSubject.hasComplete() || statusSubject.hasThrowable()) {
                return;
            }
            // Example: a listener error arrives with no one observing; it is parked in
            // pendingError, the subject stays live, and the next statusObservable call returns
            // Observable.error with it. With an observer present, the subject fails instead.
            if (onSubscribe && !this.statusSubject.hasObservers()) {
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

        Single<List<String>> getTokenList() {
            // Yields an empty list before any token arrives, otherwise a one-element list.
            return Single.just(this.tokenId == null ? Collections.emptyList() : Collections.singletonList(this.tokenId));
        }

        String getWalletUserId() {
            return walletUserId;
        }

        boolean hasToken() {
            return this.tokenId != null;
        }

        public Observable<Integer> statusObservable() {
            // Must run before the subject is read below, since statusSubject is null until the
            // first call and may be terminated by an earlier error.
            resetStatus();
            // getAndSet clears the parked error, so only the first caller after the error receives
            // it and later calls get the live subject.
            Throwable error = this.pendingError.getAndSet(null);
            if (error != null) {
                return Observable.error(error);
            }
            // hide() keeps callers from casting the result back to the subject and pushing values
            // into it.
            return statusSubject.doOnSubscribe(this::onSubscribed)
                    .doOnDispose(this::unsubscribe)
                    .hide();
        }

        void replayStatus() {
            // Re-emits the latest status so that current observers receive it again; the listener
            // uses this when the wallet reports success for the account.
            if (statusSubject == null || statusSubject.hasComplete() || statusSubject.hasThrowable() || !statusSubject.hasValue()) {
                return;
            }
            Integer status = this.statusSubject.getValue();
            if (status != null) {
                statusSubject.onNext(status);
            }
        }
    }

    /**
     * The handler decides which thread runs the notify methods; both subclasses pass a main-looper
     * handler, so wallet callbacks update sessions on the main thread.
     */
    public AbstractCardProvider(Context context, WalletDelegate client, Handler handler) {
        this.context = context;
        this.client = client;

        // prepare provider to receive results and notify appropriate session
        client.setListener(new WalletDelegate.WalletListener() {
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
                // Callbacks for an account with no session, because observeStatus was never called
                // for it, are dropped.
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
                // Passes onSubscribe true, so an error that arrives with no current observer is
                // parked for the next statusObservable call instead of terminating the subject.
                session.emitError(error, true);
            }
        });

    }

    private Single<TokenSession> lookupSession(AccountReference account) {
        // fromCallable defers the lookup to subscription time, so a missing session reaches the
        // subscriber as onError rather than being thrown by the calling method.
        return Single.fromCallable(() -> requireSession(account));
    }

    /**
     * Only observeStatus calls this, and the first AccountReference seen for an id is the one
     * kept.
     */
    private TokenSession getOrCreateSession(AccountReference account) {
        TokenSession session = sessions.get(account.getExternalAccountId());
        if (session == null) {
            session = new TokenSession(account);
            sessions.put(account.getExternalAccountId(), session);
        }
        return session;
    }

    private TokenSession requireSession(AccountReference account) throws Exception {
        TokenSession session = sessions.get(account.getExternalAccountId());
        if (session == null) {
            // Thrown inside fromCallable, so callers receive it through onError.
            throw new IllegalStateException(context.getString(R.string.noSession));
        }
        return session;
    }

    public Completable prepareCard(AccountReference account, String displayName) {
        // Provisioning starts only after the session is found; its outcome later arrives through
        // the listener.
        return lookupSession(account)
                .flatMapCompletable(s -> loadToken(displayName, s));
    }

    /**
     * Resolutions other than 4 need an existing session. They run the wallet's startResolution
     * and then the status stream.
     */
    public Observable<Integer> observeAction(AccountReference account, int emlPayProviderResolution) {
        // resolution 4 only asks for the current status
        if (emlPayProviderResolution == 4) {
            // Goes through getOrCreateSession, so unlike the other resolutions this one works
            // before any session exists.
            return observeStatus(account);
        }
        return lookupSession(account)
                .flatMapObservable(session -> resolveAction(emlPayProviderResolution, account, session));
    }

    public Observable<Integer> observeStatus(AccountReference account) {
        return getOrCreateSession(account).statusObservable();
    }

    private CompletableSource loadToken(String displayName, TokenSession session) throws Exception {
        return client.provisionCard(session, displayName);
    }

    /**
     * observeStatus(account) is called while this chain is built, before startResolution's
     * outcome is known.
     */
    private ObservableSource<Integer> resolveAction(int emlPayProviderResolution, AccountReference account, TokenSession tokenSession) throws Exception {
        // andThen subscribes to the status stream only after startResolution completes; if
        // startResolution errors, the status stream is never subscribed.
        return client.startResolution(emlPayProviderResolution)
                .andThen(observeStatus(account));
    }


    static class DefaultCardProvider extends AbstractCardProvider {
        public DefaultCardProvider(Context context, SamsungPayProvider samsungPay) {
            super(context, samsungPay, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * Registers itself for wallet data changes in its constructor, so every change prompts the
     * token-holding sessions to refresh their status.
     */
    static class GooglePayCardProvider extends AbstractCardProvider implements TapAndPay.DataChangedListener {

        public GooglePayCardProvider(Context context, GooglePayProvider googlePay) {
            super(context, googlePay, new Handler(Looper.getMainLooper()));
            googlePay.registerDataListener(this);
        }

        protected GooglePayProvider getWalletClient() {
            return (GooglePayProvider) client;
        }

        @Override
        public void onDataChanged() {
            // Sessions without a token are skipped. For the rest, subscribe returns early while a
            // live subscription exists, so repeated change events do not stack subscriptions.
            for (TokenSession session : this.sessions.values()) {
                if (session.hasToken()) {
                    session.subscribe();
                }
            }
        }
    }
}
