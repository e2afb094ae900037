package com.evvemex.sdk.giftcard;

/**
 * Values for {@link GiftCardClient.Builder#setEnvironment(int)}. Any other value selects production.
 */
public final class Environment {
    /**
     * Production has no constant; 0, the unset Builder value, selects it.
     */
    public static final int PRE_PRODUCTION = 1;
    public static final int BETA = 2;
}
