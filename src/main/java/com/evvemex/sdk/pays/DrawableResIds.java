/*
 * Drawable resource ids held as integer constants for lookup by name.
 */
package com.evvemex.sdk.pays;

public final class DrawableResIds {
    public static final int cardMini = 2131230881;

    public static final int defaultCard = 2131231152;
}
