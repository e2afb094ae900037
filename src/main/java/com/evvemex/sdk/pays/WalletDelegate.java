package com.evvemex.sdk.pays;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Listener callbacks name the external account id they are for; onResult carries the card's token
 * id.
 */
interface WalletDelegate {
    interface WalletListener {
        void onSuccess(String accountId);
        void onError(String accountId, Throwable throwable);
        void onResult(String accountId, String tokenId);
    }

    Single<Integer> getWalletStatus(AbstractCardProvider.TokenSession session);
    Completable provisionCard(AbstractCardProvider.TokenSession session, String displayName);
    Completable startResolution(int resolution);
    void setListener(WalletListener listener);
}
