package com.evvemex.sdk.pays;

/**
 * Raw resource ids of the two PIN certificates.
 */
public final class ResourceIds {
    public static final int pinCertFirst = 2131820546;
    public static final int pinCertSecond = 2131820547;
}
