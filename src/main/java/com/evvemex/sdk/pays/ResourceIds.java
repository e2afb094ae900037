package com.evvemex.sdk.pays;

/**
 * Two fixed int constants, one apart.
 */
public final class ResourceIds {
    public static final int first = 2131820546;
    public static final int second = 2131820547;
}
