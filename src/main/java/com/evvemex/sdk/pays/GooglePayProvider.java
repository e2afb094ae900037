/*
 * Connects the shared wallet-status and provisioning flow to the Google Pay TapAndPay client,
 * turning its Task callbacks into RxJava sources. The wallet check reads the active wallet id and
 * the stable hardware id into the session, then checks stored token references one at a time until
 * one is found. Provisioning and error resolution start helper activities, and their outcome
 * returns through onActivityResult, which completes or fails the emitter kept by startResolution.
 * When the wallet-id lookup fails with a resolvable error, it stores an IntentSender that a later
 * startResolution(3) uses.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.evvemex.sdk.pays.AbstractCardProvider.TokenSession;
import com.evvemex.sdk.pays.entity.Address;
import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.model.ClientModel;
import com.evvemex.sdk.pays.model.ManualTokenModel;
import com.evvemex.sdk.pays.model.TokenModel;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.google.android.gms.tasks.Task;

import core.Logger;
import core.StringUtils;

import network.ResponseHandler;

import app.support.TapAndPayBuilders;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import org.reactivestreams.Subscription;

class GooglePayProvider extends BasePayProvider {
    private final TapAndPayClient client;
    private final TapAndPayBuilders builders;
    /**
     * Set only by a failed active-wallet lookup that has a resolution, and cleared on every
     * onActivityResult, so startResolution(3) only works between those two events.
     */
    protected IntentSender resolutionSender;
    /**
     * Only the latest resolution callback is kept. A new startResolution replaces it, so later
     * results reach only that caller.
     */
    private CompletableEmitter callback;

    GooglePayProvider(Context context,
                      AccountApi api,
                      TapAndPayClient client,
                      TapAndPayBuilders builders,
                      Scheduler ioScheduler,
                      Scheduler mainScheduler,
                      ResponseHandler responseHandler,
                      DeviceInfo deviceInfo,
                      Logger logger) {
        super(context, api, ioScheduler, mainScheduler, responseHandler, deviceInfo, logger);
        this.client = client;
        this.builders = builders;
    }

    /**
     * Builds the TapAndPay client and the builder helper from the given context; the constructor
     * accepts both directly instead.
     */
    static GooglePayProvider create(Context context,
                                    AccountApi api,
                                    Scheduler ioScheduler,
                                    Scheduler mainScheduler,
                                    ResponseHandler responseHandler,
                                    DeviceInfo deviceInfo,
                                    Logger logger) {
        return new GooglePayProvider(context,
                                     api,
                                     TapAndPay.getClient(context),
                                     new TapAndPayBuilders(),
                                     ioScheduler,
                                     mainScheduler,
                                     responseHandler,
                                     deviceInfo,
                                     logger);
    }

    /**
     * Address fields are set only when the profile has an address. Each optional line goes through
     * StringUtils.ifPresent, while the country code is set directly.
     */
    private UserAddress buildUserAddress(ClientModel client) {
        Address address = client.getAddress();
        UserAddress.Builder builder = builders.newUserAddressBuilder();
        if (address != null) {
            StringUtils.ifPresent(address.getLine1(), builder::setAddress1);
            StringUtils.ifPresent(address.getLine2(), builder::setAddress2);
            StringUtils.ifPresent(address.getPostCode(), builder::setPostalCode);
            StringUtils.ifPresent(address.getSuburb(), builder::setLocality);
            StringUtils.ifPresent(address.getState(), builder::setAdministrativeArea);
            builder.setCountryCode(address.getCountry());
        }
        // Both name parts are joined with a single space without any null check.
        builder.setName(client.getFirstName() + " " + client.getLastName());
        // Falls back to the mobile number when StringUtils.isEmpty reports the phone number as empty.
        StringUtils.ifPresent(StringUtils.isEmpty(client.getPhoneNumber()) ? client.getMobileNumber() : client.getPhoneNumber(),
                           builder::setPhoneNumber);
        return builder.build();
    }

    @Override
    protected int getProviderId() {
        return 1;
    }

    @Override
    protected Single<Integer> queryStatus(TokenSession session) {
        // Emits 1 once the active wallet id is stored on the session, so the shared flow always
        // continues to ensureToken on success. Failures arrive as EmlPayException errors.
        return Single.create(e -> this.fetchActiveWalletId(session, e));
    }

    void tokenizeManual(Activity activity, ManualTokenModel model) {
        String display = model.getDisplayName();
        // toCardNetwork throws for any network other than 1 or 2, so an unsupported network fails
        // before the client is called.
        int cardNet = toCardNetwork(model.getNetwork());

        client.tokenize(activity,
                        model.getTokenReference(),
                        toTokenServiceProvider(model.getNetwork()),
                        display,
                        cardNet,
                        3);
    }

    void pushTokenize(Activity activity, TokenModel model) {
        // The opaque card is the token string's bytes in the platform default charset. The address
        // comes from buildUserAddress, and the card network and token service provider both come
        // from the model's network.
        PushTokenizeRequest request =
            builders.newPushTokenizeRequestBuilder()
                    .setNetwork(toCardNetwork(model.getNetwork()))
                    .setTokenServiceProvider(toTokenServiceProvider(model.getNetwork()))
                    .setOpaquePaymentCard(model.getToken().getBytes())
                    .setLastDigits(model.getPanLastFour())
                    .setUserAddress(buildUserAddress(model.getClient()))
                    .setDisplayName(model.getDisplayName())
                    .build();
        client.pushTokenize(activity, request, 1);
    }

    public void registerDataListener(TapAndPay.DataChangedListener listener) {
        client.registerDataChangedListener(listener);
    }

    @Override
    protected Completable addCard(TokenModel model) {
        // The work is deferred to subscription, so the display name check and the activity start
        // only run when provisionCard reaches this step.
        return Completable.fromAction(() -> startAddCard(model));
    }

    @Override
    protected Completable ensureToken(TokenSession session) {
        // Completes only after the stable hardware id has been stored as the session's device id,
        // which requestToken later needs.
        return Completable.create(e -> fetchHardwareId(session, e));
    }

    void createWallet(Activity activity) {
        client.createWallet(activity, 2);
    }

    @Override
    protected Single<TokenStatusResult> fetchTokenStatuses(List<String> refList, int network) {
        // concatMapSingle checks references one after another in list order, and first() stops at
        // the first found token. For example, with references [a, b, c] where b is found, c is
        // never queried; if none is found, the empty result is emitted. The log line runs once, on
        // subscribe.
        return Flowable.fromIterable(refList).doOnSubscribe(subscription -> checkExistingTokens(refList, subscription))
                  .concatMapSingle(item -> fetchTokenStatusSource(network, item))
                  .filter(TokenStatusResult::isFound)
                  .first(TokenStatusResult.empty());
    }

    private void checkExistingTokens(List<String> refList, Subscription subscription)
        throws Exception {
        logInfo("Checking existing " + refList.size() + " tokens");
    }

    WalletDelegate.WalletListener getListener() {
        return listener;
    }

    @Override
    public Completable startResolution(int action) {
        // Each subscription replaces the stored callback, so only the most recent subscriber is
        // completed or failed by onActivityResult.
        return Completable.create(callback -> performAction(action, callback));
    }

    // Action 3 resolves the last wallet error, action 2 sets up a wallet
    private void performAction(int action, CompletableEmitter callback) throws Exception {
        // Stored before the intent is chosen so onActivityResult can reach this emitter; if no
        // intent applies, for example action 3 with no stored sender or any other action number,
        // the emitter fails right away instead.
        this.callback = callback;
        Intent intent = null;
        if (action == 3 && resolutionSender != null) {
            intent = GoogleApiHelperActivity.createIntentSenderIntent(context, resolutionSender);
        } else if (action == 2) {
            intent = GoogleApiHelperActivity.createSetupIntent(context);
        }
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the context here is not necessarily an
            // Activity, and starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (!callback.isDisposed()) {
            callback.onError(EmlPayException.createType1(context.getString(R.string.defaultError)));
        }
    }

    private void fetchHardwareId(TokenSession session, CompletableEmitter callback) throws Exception {
        client.getStableHardwareId().addOnCompleteListener(task -> onHardwareIdResult(session,
                                                                                      callback,
                                                                                      task));
    }

    /**
     * Each emitter call is skipped once the subscriber has disposed. A failed task with no
     * exception is reported with the detail "Unknown Error".
     */
    private void onHardwareIdResult(TokenSession session,
                                    CompletableEmitter callback,
                                    Task<String> task) {
        if (task.isSuccessful()) {
            String deviceId = task.getResult();
            session.setDeviceId(deviceId);
            if (isLogEnabled()) logInfo("Hardware ID: " + deviceId);
            if (!callback.isDisposed()) callback.onComplete();
        } else {
            Throwable error = task.getException();
            String details = error != null ? error.getMessage() : "Unknown Error";
            if (!callback.isDisposed()) {
                callback.onError(EmlPayException.createType1WithDetail(context.getString(R.string.errorTitle),
                                                                       details));
            }
        }
    }

    private void fetchActiveWalletId(TokenSession session, SingleEmitter<Integer> emitter) throws
        Exception {
        client.getActiveWalletId().addOnCompleteListener(task -> onActiveWalletResult(session,
                                                                                      emitter,
                                                                                      task));
    }

    private void onActiveWalletResult(TokenSession session,
                                      SingleEmitter<Integer> emitter,
                                      Task<String> task) {
        // On success the wallet id is logged and stored as the session's wallet user id before the
        // emitter gets 1.
        if (task.isSuccessful()) {
            String walletId = task.getResult();
            logInfo("Wallet ID: " + walletId);
            session.setWalletUserId(walletId);
            if (!emitter.isDisposed()) emitter.onSuccess(1);
        } else {
            EmlPayException error;
            if (task.getException() == null) {
                String detail = "Unknown Error";
                logError(detail);
                error = EmlPayException.createType1WithDetail(context.getString(R.string.errorTitle),
                                                              detail);
            } else if (task.getException() instanceof ApiException) {
                ApiException apiException = (ApiException) task.getException();
                int code = apiException.getStatusCode();
                Status status = apiException.getStatus();
                // 15002: no active wallet
                if (code == 15002) {
                    logInfo("No active wallet");
                    error = EmlPayException.createType1WithCode(context.getString(R.string.noActiveWallet),
                                                                2,
                                                                context.getString(R.string.noActiveWalletHint));
                } else if (status.hasResolution()) {
                    logInfo("Wallet error code has resolution: " + code);
                    String apiString = status.getStatusMessage();
                    // Kept for a later startResolution(3); it is overwritten by each new
                    // resolvable failure.
                    resolutionSender = status.getResolution().getIntentSender();
                    error = EmlPayException.createType1WithCode(apiString == null ? context.getString(
                                                                    R.string.defaultError) : apiString,
                                                                3,
                                                                context.getString(R.string.resolutionHint));
                } else {
                    String detail = "Wallet error code: " + code;
                    logError(detail);
                    error = EmlPayException.createType1WithDetail(context.getString(R.string.errorTitle),
                                                                  detail);
                }
            } else {
                // Errors that are not ApiException instances keep only their message as the
                // detail.
                error = EmlPayException.createType1WithDetail(context.getString(R.string.errorTitle),
                                                              task.getException().getMessage());
            }
            if (!emitter.isDisposed()) emitter.onError(error);
        }
    }

    private void onTokenStatusResult(SingleEmitter<TokenStatusResult> emitter,
                                     String tokenReference,
                                     Task<TokenStatus> task) {
        if (task.isSuccessful()) {
            TokenStatus tokenStatus = task.getResult();
            int status = tokenStatus.getTokenState();
            // The states only choose a log line; unlisted states are not logged but still count as
            // found.
            switch (status) {
                case 5:
                    logInfo("Ready, existing card " + (tokenStatus.isSelected() ? "" : "not ") +
                            "selected");
                    break;
                case 4:
                    logInfo("Ready, existing card suspended");
                    break;
                case 2:
                    logInfo("Ready, existing card pending");
                    break;
                case 3:
                    logInfo("Ready, existing card needs ID");
                    break;
            }
            if (!emitter.isDisposed()) {
                // Any successful status lookup counts as found, whatever the state. State 3 marks
                // the token as needing ID, which handleTokenStatus turns into status 4.
                emitter.onSuccess(new TokenStatusResult(tokenReference,
                                                        status == 3));
            }
        } else {
            // A failed lookup emits the empty result instead of an error, so fetchTokenStatuses
            // moves on to the next reference instead of stopping the stream.
            logInfo("Ready, existing card not found");
            if (!emitter.isDisposed()) emitter.onSuccess(TokenStatusResult.empty());
        }
    }

    private void startAddCard(TokenModel model) {
        // Thrown inside Completable.fromAction, so it reaches the subscriber as an error and not
        // as a crash.
        if (model.getDisplayName() == null) {
            throw new IllegalArgumentException("displayName is required when adding to Google Pay");
        }
        Intent intent = GoogleApiHelperActivity.createAddCardIntent(context, model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private void fetchTokenStatus(String tokenReference,
                                  int network,
                                  SingleEmitter<TokenStatusResult> emitter) throws Exception {
        client.getTokenStatus(toTokenServiceProvider(network), tokenReference)
              .addOnCompleteListener(task -> onTokenStatusResult(emitter, tokenReference, task));
    }

    private Single<TokenStatusResult> fetchTokenStatusSource(int network,
                                                          String tokenReference) {
        return Single.create(e -> fetchTokenStatus(tokenReference, network, e));
    }

    void onActivityResult(int resultCode) {
        resolutionSender = null;
        // A cancelled resolution still completes the callback without error; only other result
        // codes fail it, with the code included in the detail.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            completeResult();
        } else {
            reportError(EmlPayException.createType1WithDetail(context.getString(R.string.defaultError),
                                                              "Resolution result code: " +
                                                              resultCode));
        }
    }

    private void reportError(Throwable throwable) {
        // Both reporting helpers do nothing when startResolution was never subscribed or its
        // subscriber has disposed.
        if (callback != null && !callback.isDisposed()) callback.onError(throwable);
    }

    private int toCardNetwork(int network) {
        // Network 1 maps to 3 and 2 maps to 4; toTokenServiceProvider uses the same mapping, and
        // both throw for any other value.
        switch (network) {
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                throw new UnsupportedOperationException("Card network not supported");
        }
    }

    private int toTokenServiceProvider(int network) {
        switch (network) {
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                throw new UnsupportedOperationException("Card network not supported");
        }
    }

    private void completeResult() {
        if (callback != null && !callback.isDisposed()) callback.onComplete();
    }
}
