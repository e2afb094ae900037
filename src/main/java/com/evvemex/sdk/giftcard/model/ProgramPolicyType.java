package com.evvemex.sdk.giftcard.model;

import androidx.annotation.Keep;

import x7.c_2;

/**
 * Keep stops a code shrinker from removing or renaming the constants.
 */
@Keep
public enum ProgramPolicyType {
    /**
     * No ProgramPolicyModel subclass returns ALL; it appears only as a value a caller can pass.
     */
    @c_2("all")
    ALL,
    @c_2("terms")
    TERMS,
    @c_2("privacy")
    PRIVACY,
    @c_2("agreement")
    AGREEMENT

}
