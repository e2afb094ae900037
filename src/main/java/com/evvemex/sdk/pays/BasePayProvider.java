/*
 * Works out a wallet provider's status for an account and provisions cards into that wallet,
 * leaving the wallet-specific calls to subclasses through abstract hooks. getWalletStatus runs a
 * fixed sequence in which a status of 0 ends the chain early: queryStatus, then ensureToken, then
 * a lookup of token references stored on the session, and, only if that finds no usable token, a
 * lookup of the references returned by the account API. Each found token is written back into the
 * TokenSession, so the session is shared, mutable state across both getWalletStatus and
 * provisionCard. Account API reference responses are shared across instances through a static map
 * of in-flight requests.
 */
package com.evvemex.sdk.pays;

import android.content.Context;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.common.entity.AccountReference;
import com.evvemex.sdk.pays.AbstractCardProvider.TokenSession;
import com.evvemex.sdk.pays.model.TokenModel;
import com.evvemex.sdk.pays.model.TokenRequestModel;
import com.evvemex.sdk.pays.model.WalletReferenceModel;
import com.evvemex.sdk.pays.model.WalletReferencesResponseModel;

import core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import network.ResponseHandler;

abstract class BasePayProvider extends BaseCardProvider implements WalletDelegate {
    protected final Context context;
    protected WalletListener listener;
    /**
     * Static, so every provider instance shares one cache. It is keyed by provider id and external
     * account id, since each provider reads the references for its own wallet.
     */
    private static final ConcurrentMap<String, Single<WalletReferences>> walletReferencesCache =
        new ConcurrentHashMap<>();

    /**
     * Field initializers run before the subclass constructor body, so getProviderId is called on a
     * partly built object here and an override must return a constant; for example, id 1 gives log
     * lines prefixed "GooglePay: ".
     */
    private final String providerName =
        getProviderId() == 1 ? "GooglePay" :
        getProviderId() == 2 ? "SamsungPay" : "UnknownPay";
    private final DeviceInfo deviceInfo;

    public BasePayProvider(Context context,
                           AccountApi api,
                           Scheduler ioScheduler,
                           Scheduler mainScheduler,
                           ResponseHandler responseHandler,
                           DeviceInfo deviceInfo,
                           Logger logger) {
        super(api, ioScheduler, mainScheduler, responseHandler, logger);
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    /**
     * Status 0 from queryStatus passes straight through both later steps unchanged. Any other
     * value first waits for ensureToken to complete, then has the session's token references
     * checked. Results are 3 or 4 when a token is found (4 when it needs ID), 1 when none is
     * found, and 0 when the account's wallet is disabled.
     */
    @Override
    public Single<Integer> getWalletStatus(TokenSession session) {
        return queryStatus(session)
            .flatMap(status -> fetchPending(session, status))
            .flatMap(status -> handleTokenStatusResult(session, status));
    }

    /**
     * The token's network is stored on the session before addCard runs, so a later getWalletStatus
     * looks up the session's tokens with that network. Any failure in requestToken skips both
     * storeNetwork and addCard.
     */
    @Override
    public Completable provisionCard(TokenSession session, String displayName) {
        return requestToken(session, displayName).doOnSuccess(model -> storeNetwork(session, model))
                                            .flatMapCompletable(this::addCard);
    }

    @Override
    public void setListener(WalletListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the cached source for this provider and account id, so the next loadWalletReferences
     * builds a new request.
     */
    private static void evictCache(String tag) throws Exception {
        walletReferencesCache.remove(tag);
    }

    /**
     * Fallback lookup used when the session's own tokens gave neither 3 nor 4; it queries the
     * account API's reference list instead.
     */
    private Single<Integer> fetchAccountStatus(TokenSession session) {
        return loadWalletReferences(session.getAccount())
            .flatMap(references -> fetchWithReferences(session, references));
    }

    private Single<Integer> fetchWithReferences(TokenSession session,
                                             WalletReferences references) throws Exception {
        // A disabled wallet yields 0 without calling fetchTokenStatuses. When the wallet is
        // enabled, only references tagged with this provider's id are checked, using the network
        // number from the response.
        if (references.isEnabled()) {
            int network = references.getNetwork();
            return Single.fromCallable(() -> extractReferences(references))
                      .flatMap(list -> fetchForListResult(network, list))
                      .flatMap(status -> fetchForResult(session, network, status));
        } else {
            return Single.just(0);
        }
    }

    private Single<Integer> continueIfPending(TokenSession session,
                                           Integer integer) throws Exception {
        // 3 and 4 mean a token was found and already stored on the session, so the API lookup is
        // skipped. Any other value, in practice 1, falls through to fetchAccountStatus.
        if (integer == 3 || integer == 4) {
            return Single.just(integer);
        } else {
            return fetchAccountStatus(session);
        }
    }

    /**
     * Used when there are no references to check; the empty result makes handleTokenStatus return
     * 1.
     */
    private TokenStatusResult completeReady() throws Exception {
        logInfo("Ready");
        return TokenStatusResult.empty();
    }

    private Single<Integer> resolveTokenResult(TokenSession session,
                                            TokenStatusResult result,
                                            int network) {
        return Single.fromCallable(() -> handleTokenStatus(result, session, network));
    }

    protected boolean isLogEnabled() {
        return logger.isEnabled();
    }

    private Single<WalletReferences> loadWalletReferences(AccountReference account) {

        // The key uses only the provider id and the external account id, so two accounts that
        // share an external id but differ in company or processor share one entry. For example,
        // provider 1 and account "A7" give the key "1:A7".
        String companyId = account.getCompanyId();
        String accountId = account.getExternalAccountId();
        String processor = account.getProcessor();

        // share one in-flight request per provider and account id
        String key = getProviderId() + ":" + accountId;
        ConcurrentMap<String, Single<WalletReferences>> map = walletReferencesCache;
        Single<WalletReferences> candidate = map.get(key);
        // A caller arriving while a request is still in flight gets the same cached Single and
        // does not trigger a second network call.
        if (candidate != null) return candidate;

        // The order matters: errors are recovered before cache(), so the recovered value is what
        // gets replayed, and doFinally sits upstream of cache(), so the entry is removed once the
        // single upstream request ends, whether it succeeded or failed.
        candidate = applyOptionalSchedulers(api.getWalletReferences(companyId,
                                                                       accountId,
                                                                       processor))
            .map(this::toWalletReferences)
            .onErrorResumeNext(BasePayProvider::recoverFromError)
            .doFinally(() -> evictCache(key))
            .cache();
        map.put(key, candidate);
        return candidate;
    }

    /**
     * Only an EmlApiException with status code 500 is turned into a value: an empty reference
     * list, marked enabled, with network 1. That value leads to completeReady and a final status
     * of 1. Every other error is passed on unchanged.
     */
    private static SingleSource<WalletReferences> recoverFromError(Throwable throwable) throws Exception {
        if (throwable instanceof EmlApiException &&
            500 == ((EmlApiException) throwable).getStatusCode()) {
            return Single.just(new WalletReferences(Collections.emptyList(), true, 1));
        } else {
            return Single.error(throwable);
        }
    }

    private WalletReferences toWalletReferences(WalletReferencesResponseModel model) throws
        Exception {
        // A null enabled-wallets list counts as enabled for every provider. Otherwise the list
        // must contain this provider's wallet name, for example "google" for provider id 1.
        boolean isEnabled = model.getEnabledWallets() == null ||
                            model.getEnabledWallets().contains(getWalletName());
        return new WalletReferences(model.getTokens(), isEnabled, model.getNetwork());
    }

    /**
     * Unknown provider ids map to an empty name, which matches an enabled-wallets entry only if
     * that entry is also empty.
     */
    private String getWalletName() {
        switch (getProviderId()) {
            case 1:
                return "google";
            case 2:
                return "samsung";
            default:
                return "";
        }
    }

    private Single<TokenStatusResult> fetchForList(int network, List<String> refList) throws Exception {
        return fetchReferenceStatus(refList, network);
    }

    /**
     * The status code slot on the session holds the token's network number; fetchReferenceStatuses
     * reads it back as the network.
     */
    private void storeNetwork(TokenSession session, TokenModel model) throws Exception {
        session.setStatusCode(model.getNetwork());
    }

    private Single<Integer> fetchForStatus(TokenSession session,
                                        int network,
                                        TokenStatusResult status) throws Exception {
        return resolveTokenResult(session, status, network);
    }

    /**
     * Receives the value passed on by fallbackStatus, so 0 here means queryStatus returned 0.
     */
    private Single<Integer> resolveStatusOrFetch(TokenSession session, int pendingStatus) {
        if (pendingStatus == 0) {
            return Single.just(pendingStatus);
        } else {
            return fetchReferenceStatuses(session).flatMap(integer -> continueIfPending(session, integer));
        }
    }

    protected abstract Single<Integer> queryStatus(TokenSession session);

    protected abstract Completable ensureToken(TokenSession session);

    protected abstract int getProviderId();

    private Single<Integer> fetchReferenceStatuses(TokenSession session) {
        // This is the network that storeNetwork last wrote during provisionCard.
        int network = session.getStatusCode();
        return session.getTokenList()
                      .flatMap(refList -> fetchForList(network, refList))
                      .flatMap(status -> fetchForStatus(session, network, status));
    }

    private Single<TokenModel> requestToken(TokenSession session, String displayName) {
        AccountReference account = session.getAccount();
        String companyId = account.getCompanyId();
        String accountId = account.getExternalAccountId();
        String processor = account.getProcessor();
        String deviceId = session.getDeviceId();
        String walletId = session.getWalletUserId();

        // GooglePayProvider fills the wallet user id in its queryStatus step and the device id in
        // its ensureToken step, so provisioning fails with this error until both values are set on
        // the session.
        if (deviceId == null || walletId == null) {
            IllegalStateException error = new IllegalStateException(context.getString(R.string.missingReference));
            return Single.error(error);
        }

        // Sends both the session device id and the DeviceInfo device id, plus the install date.
        TokenRequestModel request = new TokenRequestModel(walletId,
                                                          deviceId,
                                                          deviceInfo.getDeviceId(),
                                                          deviceInfo.getInstallDate());

        // The wallet name sent to the API comes from the provider id; the display name from the
        // caller is set on the response model afterwards, not sent in the request.
        return applyOptionalSchedulers(api.requestToken(request,
                                                           getWalletName(),
                                                           companyId,
                                                           accountId,
                                                           processor))
            .map(model -> applyDisplayName(displayName, model));
    }

    private static TokenModel applyDisplayName(String displayName, TokenModel model) throws
        Exception {
        model.setDisplayName(displayName);
        return model;
    }

    protected abstract Single<TokenStatusResult> fetchTokenStatuses(List<String> list, int code);

    /**
     * Static and run inside fromCallable, so storeToken happens when the returned Single is
     * subscribed, not when it is built. A found token is stored with the network passed in; the
     * result is 4 if it needs ID, otherwise 3, and not found gives 1.
     */
    private static Integer handleTokenStatus(TokenStatusResult result,
                                             TokenSession session,
                                             int network) throws Exception {
        int status;
        if (result.isFound()) {
            session.storeToken(result.getTokenId(), network);
            status = result.needsId() ? 4 : 3;
        } else {
            status = 1;
        }
        return status;
    }

    private SingleSource<Integer> fetchForResult(TokenSession session,
                                        int net,
                                        TokenStatusResult status) throws Exception {
        return resolveTokenResult(session, status, net);
    }

    private List<String> extractReferences(WalletReferences references) throws Exception {
        return filterReferences(references.getReferences());
    }

    protected abstract Completable addCard(TokenModel model);

    private List<String> filterReferences(List<WalletReferenceModel> refList) {
        List<String> result = new ArrayList<>();
        for (WalletReferenceModel walletModel : refList) {
            // Keeps references in their original order; references for other providers are
            // dropped, so the result can be empty even when the input is not.
            if (walletModel.isProvider(getProviderId())) result.add(walletModel.getReference());
        }
        return result;
    }

    private SingleSource<TokenStatusResult> fetchForListResult(int network, List<String> refList) throws Exception {
        return fetchReferenceStatus(refList, network);
    }

    /**
     * Called with queryStatus's result: 0 skips ensureToken completely, while any other value
     * completes ensureToken before the same value is passed on, and an ensureToken error fails the
     * whole chain.
     */
    private Single<Integer> fallbackStatus(TokenSession session, int status) {
        if (status == 0) {
            return Single.just(status);
        } else {
            return ensureToken(session).andThen(Single.just(status));
        }
    }

    private SingleSource<Integer> fetchPending(TokenSession session, Integer status) throws Exception {
        return fallbackStatus(session, status);
    }

    private Single<TokenStatusResult> fetchReferenceStatus(List<String> list, int network) {
        // An empty list never reaches the subclass's fetchTokenStatuses and always yields the
        // empty result.
        if (list.isEmpty()) {
            return Single.fromCallable(this::completeReady);
        } else {
            return fetchTokenStatuses(list, network);
        }
    }

    private SingleSource<Integer> handleTokenStatusResult(TokenSession session,
                                                 Integer integer) throws Exception {
        return resolveStatusOrFetch(session, integer);
    }

    /**
     * Both log helpers prefix the message with the provider name set at construction.
     */
    void logInfo(String message) {
        logger.info(providerName + ": " + message);
    }

    void logError(String message) {
        logger.error(providerName + ": " + message);
    }
}
