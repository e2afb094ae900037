/*
 * Holds the raw layout resource ids that activities return from getLayoutResId; PinActivity uses
 * pinLayout.
 */
package com.evvemex.sdk.pays;

import androidx.annotation.LayoutRes;

// Layout resource ids
public final class LayoutIds {
    @LayoutRes
    public static final int dipLayout = 2131558446;
    @LayoutRes
    public static final int pinLayout = 2131558537;
}
