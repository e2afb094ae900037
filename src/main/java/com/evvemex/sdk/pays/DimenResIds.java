/*
 * Dimension resource ids held as integer constants for lookup by name.
 */
package com.evvemex.sdk.pays;

public final class DimenResIds {
    public static final int cardAspectRatio = 2131165375;

    public static final int cardMaxWidth = 2131165377;

    public static final int paysContentPadding = 2131165391;
}
