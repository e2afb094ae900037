/*
 * A current login that also flags whether a password and additional info are required.
 */
package com.evvemex.sdk.giftcard.entity;

public interface ClaimEntity extends CurrentLoginEntity {
    boolean isPasswordRequired();

    boolean isAdditionalInfoRequired();
}
