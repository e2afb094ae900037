package com.evvemex.sdk.pays;

/**
 * These constants must match the ids in the packaged resources.
 */
public final class DrawableResIds {
    public static final int drawableIdFirst = 2131230881;

    public static final int drawableIdSecond = 2131231152;
}
