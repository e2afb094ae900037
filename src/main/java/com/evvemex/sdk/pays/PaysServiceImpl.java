/*
 * Implements the public PaysSdk facade. It turns each AccountReference into the company id,
 * external account id and processor arguments of AccountApi calls. Card display is delegated to
 * DipController, PIN change screens to PinOperations, and wallet work to the provider registered
 * under a given integer id. Device registration is tied to authentication: registerDevice replaces
 * the stored token and then posts the device id, while logout removes the device registration and
 * then clears the token. Failures of either server call are logged and swallowed, so the returned
 * Completable still completes.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.view.View;

import com.evvemex.sdk.common.entity.AccountReference;
import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.common.model.TransactionsQueryMap;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummary;
import com.evvemex.sdk.pays.entity.CardDisplayCallback;
import com.evvemex.sdk.pays.entity.CardRegistrationDetails;
import com.evvemex.sdk.pays.entity.DisplaySettings;
import com.evvemex.sdk.pays.model.ActivateRequestModel;
import com.evvemex.sdk.pays.model.CardRegistrationUpdateRequestModel;
import com.evvemex.sdk.pays.model.DeactivateRequestModel;
import com.evvemex.sdk.pays.model.DeviceIdRequestModel;

import network.ResponseHandler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import core.Logger;

import java.util.Date;
import java.util.Map;

final class PaysServiceImpl extends BaseCardProvider implements PaysSdk {

    private final int retryCount;
    private final AuthTokenStore tokenStore;
    private final DipController dipController;
    private final PinOperations pinOperations;
    private final DeviceInfo deviceInfo;

    /**
     * Wallet providers are keyed by the integer provider id that callers pass in, and every lookup
     * goes through getProvider.
     */
    private final Map<Integer, AbstractCardProvider> providers;

    PaysServiceImpl(AccountApi api, int retryCount, Scheduler ioScheduler, Scheduler mainScheduler,
                    ResponseHandler responseHandler, AuthTokenStore tokenStore,
                    Map<Integer, AbstractCardProvider> providers,
                    DipController dipController, PinOperations pinOperations,
                    Logger logger, DeviceInfo deviceInfo) {
        super(api, ioScheduler, mainScheduler, responseHandler, logger);

        this.retryCount = retryCount;
        this.tokenStore = tokenStore;
        this.providers = providers;
        this.dipController = dipController;
        this.pinOperations = pinOperations;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void showCardDetails(AccountReference accountReference, Activity activity, CardDisplayCallback callback, View v) {
        dipController.launchDip(activity, callback, v, accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor());
    }

    @Override
    public Completable launchPinChange(AccountReference accountReference, Activity activity, DisplaySettings callback) {
        return pinOperations.showPinScreen(activity, callback, accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor());
    }

    @Override
    public Single<AccountSummary> fetchAccountSummary(AccountReference accountReference) {
        return applyOptionalSchedulers(api.getAccountStatus(accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor()));
    }

    @Override
    public Single<AccountDetailsEntity> updateCardRegistration(CardRegistrationDetails cardInfo, AccountReference accountReference) {
        return applyOptionalSchedulers(api.updateCardRegistration(new CardRegistrationUpdateRequestModel(cardInfo), accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor()));
    }

    @Override
    public Single<AccountDetailsEntity> fetchAccountDetails(AccountReference account, boolean includeClientDetails, boolean includeFreeText) {
        return applyOptionalSchedulers(api.getAccountDetails(includeClientDetails, includeFreeText, account.getCompanyId(), account.getExternalAccountId(), account.getProcessor()));
    }

    @Override
    public Single<TransactionsEntity> fetchTransactions(AccountReference accountReference, int offset, int limit, Date startDate, Date endDate, boolean includeDiscount) {
        // offset and limit page the history, and the fixed "all" argument is always sent along
        // with the caller's filters.
        return applyOptionalSchedulers(api.getTransactionHistory(new TransactionsQueryMap(accountReference, offset, limit, startDate, endDate, "all", includeDiscount)));
    }

    @Override
    public Observable<Integer> observeWalletStatus(AccountReference accountReference, int providerId) {
        // The provider is looked up synchronously, so an unsupported providerId throws from this
        // call instead of arriving as an error in the returned Observable.
        return getProvider(providerId).observeStatus(accountReference);
    }

    @Override
    public Observable<Integer> observeWalletAction(AccountReference accountReference, int providerId, int resolution) {
        return getProvider(providerId).observeAction(accountReference, resolution);
    }

    @Override
    public Completable addCardToWallet(AccountReference accountReference, int providerId, String displayName) {
        return getProvider(providerId).prepareCard(accountReference, displayName);
    }

    @Override
    public Completable deactivateCard(AccountReference accountReference, int reason) {
        // ignoreElement discards the ResponseErrorModel body, so callers see only completion or an
        // error; activateCard below does the same.
        return applyOptionalSchedulers(api.deactivateAccount(new DeactivateRequestModel(reason), accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor())).ignoreElement();
    }

    @Override
    public Completable activateCard(AccountReference accountReference, String activationCode) {
        return applyOptionalSchedulers(api.activateAccount(new ActivateRequestModel(activationCode), accountReference.getCompanyId(), accountReference.getExternalAccountId(), accountReference.getProcessor())).ignoreElement();
    }

    @Override
    public String getVersion() {
        // A fixed string compiled into this class is returned.
        return "3.3.1";
    }

    @Override
    public String getDeviceId() {
        // On the first call, this may generate a new UUID and persist it.
        return deviceInfo.getDeviceId();
    }

    @Override
    public Completable registerDevice(String authToken) {
        // The lambda body runs only when the chain invokes it, not when registerDevice is called.
        return Completable.fromAction(() -> {
            // The store is cleared before the new token is saved. andThen subscribes to the device
            // registration only after this action completes.
            tokenStore.clear();
            tokenStore.setToken(authToken);
        }).andThen(registerDeviceId());
    }

    @Override
    public Completable logout() {
        // tokenStore::clear is passed as a reference, so it runs only when the chain invokes it,
        // not when logout() is called.
        return unregisterDeviceId().doOnComplete(tokenStore::clear);
    }

    private Completable registerDeviceId() {
        // The device id is read, and possibly created, when registerDevice builds this chain, not
        // at subscription. Because the error is logged and then completed, a failed registration
        // never fails registerDevice.
        return applySchedulers(api.registerDevice(new DeviceIdRequestModel(deviceInfo.getDeviceId())).doOnError(this::logRegisterError).ignoreElement().onErrorComplete());
    }

    private void logRegisterError(Throwable throwable) throws Exception {
        logger.debug("Error registering deviceTenureId", throwable);
    }

    private Completable unregisterDeviceId() {
        // Because errors are swallowed here, logout's doOnComplete still clears the token even
        // when removing the device on the server fails.
        return applySchedulers(api.removeDevice()).doOnError(this::logUnregisterError).onErrorComplete();
    }

    private void logUnregisterError(Throwable throwable) throws Exception {
        logger.debug("Error unregistering deviceTenureId", throwable);
    }

    private AbstractCardProvider getProvider(int providerId) {
        AbstractCardProvider provider = providers.get(providerId);
        if (provider == null) {
            // Thrown directly, so every wallet method here fails at call time for an unknown id;
            // for example, with only providers 1 and 2 registered, providerId 3 throws before any
            // Observable or Completable is returned.
            throw new IllegalArgumentException("Provider not supported: " + providerId);
        }
        return provider;
    }
}
