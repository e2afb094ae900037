/*
 * Reply listing the account's wallet tokens, the wallets enabled for it, and an int network code.
 */
package com.evvemex.sdk.pays.model;

import java.util.List;

@SuppressWarnings("unused")
public class WalletReferencesResponseModel {

    /**
     * Null means every wallet is enabled.
     */
    private List<String> enabledWallets;

    private List<WalletReferenceModel> tokens;

    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    private int network;

    public List<String> getEnabledWallets() {
        return enabledWallets;
    }

    public List<WalletReferenceModel> getTokens() {
        return tokens;
    }

    public int getNetwork() {
        return network;
    }
}
