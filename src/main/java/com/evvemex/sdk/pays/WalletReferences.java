package com.evvemex.sdk.pays;

import com.evvemex.sdk.pays.model.WalletReferenceModel;

import java.util.List;

/**
 * The account's tokens in the wallets, whether this wallet is enabled for it, and its card network.
 */
final class WalletReferences {
    private final List<WalletReferenceModel> references;
    private final boolean enabled;
    private final int network;

    WalletReferences(List<WalletReferenceModel> references, boolean enabled, int network) {
        this.references = references;
        this.enabled = enabled;
        this.network = network;
    }

    List<WalletReferenceModel> getReferences() {
        return references;
    }

    boolean isEnabled() {
        return enabled;
    }

    int getNetwork() {
        return network;
    }
}
