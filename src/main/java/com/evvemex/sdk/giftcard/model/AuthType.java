package com.evvemex.sdk.giftcard.model;

import x7.c_2;

/**
 * Each constant is paired with the lowercase string in its annotation.
 */
public enum AuthType {
    @c_2("phone")
    PHONE,
    @c_2("email")
    EMAIL,
    /**
     * TOGGLE is paired with "user_specified", not with its own name.
     */
    @c_2("user_specified")
    TOGGLE
}
