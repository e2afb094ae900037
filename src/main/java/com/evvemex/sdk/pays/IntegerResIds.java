/*
 * Holds the resource ids of the code and PIN length integers.
 */
package com.evvemex.sdk.pays;

public final class IntegerResIds {
    public static final int codeLength = 2131427341;

    public static final int pinLength = 2131427342;
}
