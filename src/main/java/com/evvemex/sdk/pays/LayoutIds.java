package com.evvemex.sdk.pays;

import androidx.annotation.LayoutRes;

// Layout resource ids
public final class ThemeIds {
    @LayoutRes
    public static final int defaultTheme = 2131558446;
    /**
     * PinActivity returns this from getLayoutResId as its layout.
     */
    @LayoutRes
    public static final int pinTheme = 2131558537;
}
