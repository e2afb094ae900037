/*
 * Holds a token's unique reference and the name of the wallet it belongs to, plus a check that
 * maps a numeric provider code to a wallet name. Equality and hashing use both strings, and nulls
 * are allowed.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class WalletReferenceModel {

    private static final String SAMSUNG = "samsung";
    private static final String GOOGLE = "google";

    private String tokenUniqueReference;

    private String wallet;

    /**
     * Provider represents provider of the wallet: 1 for google, 2 for samsung
     *
     * @see #getReference()
     */
    public boolean isProvider(int provider) {
        // The constant comes first in equals, so a null wallet gives false instead of throwing.
        // Codes other than 1 and 2 also give false, and the match is case-sensitive.
        switch (provider) {
            case 1:
                return GOOGLE.equals(wallet);
            case 2:
                return SAMSUNG.equals(wallet);
            default:
                return false;
        }
    }

    /**
     * Reference represents unique reference of the wallet
     */
    public String getReference() {
        return tokenUniqueReference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WalletReferenceModel that = (WalletReferenceModel) o;

        if (tokenUniqueReference != null ? !tokenUniqueReference.equals(that.tokenUniqueReference) : that.tokenUniqueReference != null)
            return false;
        return wallet != null ? wallet.equals(that.wallet) : that.wallet == null;
    }

    @Override
    public int hashCode() {
        int result = tokenUniqueReference != null ? tokenUniqueReference.hashCode() : 0;
        result = 31 * result + (wallet != null ? wallet.hashCode() : 0);
        return result;
    }
}
