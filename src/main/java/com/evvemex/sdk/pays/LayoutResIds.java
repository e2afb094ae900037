package com.evvemex.sdk.pays;

/**
 * These constants must match the ids in the packaged resources.
 */
public final class LayoutResIds {
    public static final int layoutIdFirst = 2131427341;

    public static final int layoutIdSecond = 2131427342;
}
