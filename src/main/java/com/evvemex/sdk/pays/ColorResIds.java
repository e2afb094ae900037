/*
 * Color resource ids held as integer constants for lookup by name.
 */
package com.evvemex.sdk.pays;

public final class ColorResIds {
    public static final int paysAccentDefault = 2131099773;

    public static final int cardForegroundDefault = 2131099776;

    public static final int rippleColor = 2131099783;
}
