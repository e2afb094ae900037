/*
 * Adapts the Samsung Pay SDK's callback listeners to the WalletDelegate contract using RxJava.
 * Status checks and card lookups wrap a listener around a Single emitter: SamsungStatusListener
 * turns the wallet status into 1, 0 or an error carrying a resolution code, and
 * SamsungGetCardsListener matches the wallet's cards against a session's token ids. ensureToken
 * stores the wallet user and device ids on the session. Adding a card only submits the request,
 * and its outcome is reported later through the provider's listener by account id. startResolution
 * opens the update or activation screen and then fails with code 4.
 */
package com.evvemex.sdk.pays;

import android.content.Context;
import android.os.Bundle;

import com.evvemex.sdk.pays.AbstractCardProvider.TokenSession;
import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.model.TokenModel;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import core.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import network.ResponseHandler;

interface SamsungPayProvider extends WalletDelegate {

    public class SamsungPayProviderImpl extends BasePayProvider implements SamsungPayProvider {

        private final SamsungPay samsungPay;
        private final CardManager cardManager;
        private final PaymentManager paymentManager;


        SamsungPayProviderImpl(Context context,
                               AccountApi api,
                               SamsungPay samsungPay,
                               CardManager cardManager,
                               PaymentManager paymentManager,
                               Scheduler ioScheduler,
                               Scheduler mainScheduler,
                               ResponseHandler responseHandler,
                               DeviceInfo deviceInfo,
                               Logger logger) {

            super(context, api, ioScheduler, mainScheduler, responseHandler, deviceInfo, logger);
            this.samsungPay = samsungPay;
            this.cardManager = cardManager;
            this.paymentManager = paymentManager;
        }

        private void fetchWalletInfo(final TokenSession session, CompletableEmitter emitter) throws Exception {
            // The requested keys are the same ones SamsungWalletIdListener reads back from the
            // result bundle.
            samsungPay.getWalletInfo(Arrays.asList("walletUserId", "deviceId"), new SamsungWalletIdListener(this, session, emitter));
        }

        @Override
        protected int getProviderId() {
            return 2;
        }

        @Override
        protected Single<Integer> queryStatus(TokenSession session) {
            // Nothing runs until subscription, and the Single resolves only when Samsung Pay calls
            // back into SamsungStatusListener.
            return Single.create((emitter) -> checkSamsungPayStatus(emitter));
        }

        private void checkSamsungPayStatus(SingleEmitter emitter) throws Exception {
            samsungPay.getSamsungPayStatus(new SamsungStatusListener(this, emitter));
        }

        @Override
        protected Single<TokenStatusResult> fetchTokenStatuses(List<String> tokenList, int statusCode) {
            // Resolves with the first session token found among the wallet's cards, or with an
            // empty result.
            return Single.create((emitter) -> checkExistingTokens(tokenList, emitter));
        }

        private void checkExistingTokens(List tokenList, SingleEmitter emitter) throws Exception {
            logInfo("Checking existing " + tokenList.size() + " tokens");
            // If getAllCards fails, the Single still succeeds, with an empty result; see
            // SamsungGetCardsListener.onFail.
            cardManager.getAllCards(null, new SamsungGetCardsListener(this, tokenList, emitter));

        }

        @Override
        public Completable startResolution(int resolution) {
            // fromCallable makes the Completable error with whatever resolveUserAction throws, and
            // resolveUserAction throws on every path.
            return Completable.fromCallable(() -> resolveUserAction(resolution));
        }

        private Object resolveUserAction(int resolution) throws Exception {
            switch (resolution) {
                case 1:
                    samsungPay.goToUpdatePage();
                    break;
                case 2:
                    samsungPay.activateSamsungPay();
                    break;
                default:
                    logError("Unknown resolution " + resolution);
                    break;
            }
            // Thrown even after a screen was opened, so the caller's andThen never reaches the
            // status stream. The code 4 in the exception is the value
            // AbstractCardProvider.observeAction treats as a plain status request, so passing it
            // back only observes the status. Unknown resolutions get the same exception after an
            // error log.
            throw EmlPayException.createType2WithCode(context.getString(R.string.resolutionInProgress), 4, context.getString(R.string.resolutionInProgressAction));
        }

        @Override
        protected Completable addCard(TokenModel tokenModel) {
            // Completes as soon as the add request is handed to the card manager; the add's own
            // success or failure comes later through SamsungAddCardListener and the listener. An
            // unsupported network throws inside fromAction and fails the Completable.
            return Completable.fromAction(() -> addCardToWallet(tokenModel));
        }

        private void addCardToWallet(TokenModel tokenModel) {
            String accountId = tokenModel.getExternalAccountId();
            Bundle extraData = new Bundle(1);
            extraData.putString("provisionPayload", tokenModel.getToken());
            // Example: network 2 maps to "VI", and the token travels in the extras bundle under
            // provisionPayload.
            AddCardInfo cardInfo = new AddCardInfo("DEBIT", toCardNetwork(tokenModel.getNetwork()), extraData);
            cardManager.addCard(cardInfo, new SamsungAddCardListener(this, accountId));
        }

        private String toCardNetwork(int network) {
            switch (network) {
                case 1:
                    return "MC";
                case 2:
                    return "VI";
            }
            throw new UnsupportedOperationException("Card network not supported");
        }

        @Override
        public Completable ensureToken(TokenSession session) {
            // Completes after the wallet ids are stored on the session, or fails if the wallet
            // info call fails.
            return Completable.create(callback -> fetchWalletInfo(session, callback));
        }

        /**
         * Maps the wallet status to a single result. Status 2 gives 1 and status 0 gives 0. Any
         * other status fails with a resolution code the caller can pass back to startResolution.
         */
        static class SamsungStatusListener implements StatusListener {

            final SingleEmitter emitter;
            final SamsungPayProviderImpl provider;

            SamsungStatusListener(SamsungPayProviderImpl provider, SingleEmitter emitter) {
                this.provider = provider;
                this.emitter = emitter;
            }

            @Override
            public void onFail(int errorCode, Bundle bundle) {
                final String error = "Status failed with error: " + errorCode;
                provider.logError(error);
                // Checking isDisposed avoids emitting to a disposed emitter, where RxJava would
                // route the error to its global error handler instead.
                if (!emitter.isDisposed()) {
                    emitter.onError(EmlPayException.createType2WithDetail(provider.context.getString(R.string.genericError), error));
                }
            }

            @Override
            public void onSuccess(int status, Bundle bundle) {
                if (!emitter.isDisposed()) {
                    // A missing bundle reads as reason 0, which matches neither special reason and
                    // leads to the generic error below.
                    int reason = bundle == null ? 0 : bundle.getInt("errorReason");

                    if (status == 2) {
                        emitter.onSuccess(1);
                    } else if (status == 0) {
                        provider.logInfo("Not supported, reason: " + reason);
                        emitter.onSuccess(0);
                    } else {
                        // Example: a status other than 0 or 2 with reason -357 fails with code 1,
                        // and startResolution(1) then opens the update page; reason -356 gives
                        // code 2, which activates Samsung Pay.
                        if (reason == -357) {
                            provider.logInfo("Update required");
                            // resolution 1 opens the update page
                            emitter.onError(EmlPayException.createType2WithCode(provider.context.getString(R.string.updateRequired), 1, provider.context.getString(R.string.updateRequiredAction)));
                        } else if (reason == -356) {
                            provider.logInfo("Setup required");
                            // offer to activate samsung pay
                            emitter.onError(EmlPayException.createType2WithCode(provider.context.getString(R.string.setupRequired), 2, provider.context.getString(R.string.setupRequiredAction)));
                        } else {
                            final String error = "Status failed with error " + status + ", reason: " + reason;
                            provider.logError(error);
                            emitter.onError(EmlPayException.createType2WithDetail(provider.context.getString(R.string.genericError), error));
                        }
                    }
                }
            }
        }

        /**
         * Completes the Single from fetchTokenStatuses; a null card list counts as no match.
         */
        static class SamsungGetCardsListener implements GetCardListener {

            final SamsungPayProviderImpl provider;
            final List tokenList;
            final SingleEmitter emitter;

            SamsungGetCardsListener(SamsungPayProviderImpl provider, List tokenList, SingleEmitter emitter) {
                this.provider = provider;
                this.tokenList = tokenList;
                this.emitter = emitter;
            }

            @Override
            public void onSuccess(List<Card> fetchedCards) {
                provider.logInfo(fetchedCards == null ? "0 cards in wallet" : fetchedCards.size() + " cards in wallet");
                TokenStatusResult result = fetchedCards != null ? provider.findExistingCard(fetchedCards, tokenList)
                        : TokenStatusResult.empty();
                provider.logInfo("Ready, existing card " + (result.isFound() ? "" : "not") + "found");
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, Bundle bundle) {
                // A null bundle logs the text null, because the ternary boxes the reason to
                // Integer.
                provider.logInfo("Ready, getAllCards fail: " + errorCode + ", " + (bundle == null ? null : bundle.getInt("errorReason")));
                if (!emitter.isDisposed()) {
                    // provider is considered ready
                    emitter.onSuccess(TokenStatusResult.empty());
                }
            }
        }


        /**
         * Reports each add-card outcome for one account through the provider's listener; when the
         * listener is null, no branch reports anything.
         */
        static class SamsungAddCardListener implements AddCardListener {

            final SamsungPayProviderImpl provider;
            final String accountId;

            SamsungAddCardListener(SamsungPayProviderImpl provider, String accountId) {
                this.provider = provider;
                this.accountId = accountId;
            }

            @Override
            public void onSuccess(int status, Card card) {
                provider.logInfo("Card ID: " + card.getCardId());
                if (provider.listener != null) {
                    // onResult carries the wallet's card id as the data for this account.
                    provider.listener.onResult(accountId, card.getCardId());
                }
            }

            @Override
            public void onFail(int errorCode, Bundle bundle) {
                int reason = bundle == null ? 0 : bundle.getInt("errorReason");
                provider.logError("AddCard failed with error " + errorCode + ", reason: " + reason);
                // Codes -22, -21 and -103 are reported as an IOException and end handling here.
                // Without a listener, handleNetworkError returns false and those codes fall
                // through to the checks below.
                if (!provider.handleNetworkError(accountId, errorCode)) {
                    // Error code -7 is reported through onSuccess instead of as a failure.
                    if (errorCode == -7) {
                        if (provider.listener != null) {
                            provider.listener.onSuccess(accountId);
                        }
                        return;
                    }

                    // Example: a non-network failure with reason -506 reports cardAddRejected; a
                    // bundle without errorReason gives reason 0 and the generic message.
                    int errorMessage;
                    // pick the message by failure reason
                    if (reason == -506) {
                        errorMessage = R.string.cardAddRejected;
                    } else if (reason == -500) {
                        errorMessage = R.string.cardAddFailed;
                    } else {
                        errorMessage = R.string.genericError;
                    }
                    if (provider.listener != null) {
                        provider.listener.onError(accountId, EmlPayException.createType2(provider.context.getString(errorMessage)));
                    }
                }

            }

            @Override
            public void onProgress(int currentCount, int totalCount, Bundle bundle) {

            }
        }

        /**
         * Completes ensureToken: on success it stores the wallet user id and device id on the
         * session before completing, so code chained after ensureToken can read them.
         */
        static class SamsungWalletIdListener implements StatusListener {

            final SamsungPayProviderImpl provider;
            final TokenSession session;
            final CompletableEmitter callback;

            SamsungWalletIdListener(SamsungPayProviderImpl provider, TokenSession session, CompletableEmitter callback) {
                this.provider = provider;
                this.session = session;
                this.callback = callback;
            }

            @Override
            public void onSuccess(int status, Bundle data) {
                String walletUserId = data.getString("walletUserId");
                String deviceId = data.getString("deviceId");
                session.setWalletUserId(walletUserId);
                session.setDeviceId(deviceId);
                // The ids are logged only when logging is enabled.
                if (provider.isLogEnabled()) {
                    provider.logInfo("Wallet ID: " + walletUserId);
                    provider.logInfo("Device ID: " + deviceId);
                }
                if (!callback.isDisposed()) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFail(int errCode, Bundle data) {
                int reason = data == null ? 0 : data.getInt("errorReason");
                String error = "Failed to get Hardware IDs with " + errCode + ", reason: " + reason;
                provider.logError(error);
                if (!callback.isDisposed()) {
                    callback.onError(EmlPayException.createType2WithDetail(provider.context.getString(R.string.genericError), error));
                }
            }
        }

        /**
         * Returns true only when the code maps to a network error and a listener is present to
         * receive it.
         */
        private boolean handleNetworkError(String accountId, int statusCode) {
            Throwable networkError = networkErrorFor(statusCode);
            if (networkError != null && this.listener != null) {
                listener.onError(accountId, networkError);
                return true;
            }
            return false;
        }

        private Throwable networkErrorFor(int status) {
            switch (status) {
                case -22:
                case -21:
                case -103:
                    return new IOException("Samsung Pay network error " + status);
                default:
                    return null;
            }
        }

        /**
         * Tokens are tried in list order, and the first one that matches any wallet card wins; an
         * empty token list or no match gives TokenStatusResult.empty(). Example: tokens [a, b]
         * against wallet cards [b, a] return a.
         */
        private TokenStatusResult findExistingCard(List<Card> fetchedCards, List<String> tokenList) {
            for (String emlPayId : tokenList) {
                for (Card card : fetchedCards) {
                    if (emlPayId.equals(card.getCardId())) {
                        return new TokenStatusResult(card.getCardId());
                    }
                }
            }
            return TokenStatusResult.empty();
        }
    }

}
