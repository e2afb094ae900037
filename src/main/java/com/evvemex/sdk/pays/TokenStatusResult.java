/*
 * An immutable result of a token lookup: a token id, null when none was found, plus a needsId
 * flag.
 */
package com.evvemex.sdk.pays;

/**
 * The card's token found in a wallet, or none (empty()).
 */
final class TokenStatusResult {
    /**
     * A shared not-found instance with a null token and needsId false, so empty() allocates
     * nothing.
     */
    private static final TokenStatusResult EMPTY = new TokenStatusResult(null);

    private final String tokenId;
    private final boolean needsId;

    TokenStatusResult(String tokenId, boolean needsId) {
        this.tokenId = tokenId;
        this.needsId = needsId;
    }

    TokenStatusResult(String tokenId) {
        this(tokenId, false);
    }

    static TokenStatusResult empty() {
        return EMPTY;
    }

    /**
     * Found depends only on tokenId: a result built with a null id and needsId true still reports
     * not found.
     */
    boolean isFound() {
        return tokenId != null;
    }

    String getTokenId() {
        return tokenId;
    }

    boolean needsId() {
        return needsId;
    }
}
