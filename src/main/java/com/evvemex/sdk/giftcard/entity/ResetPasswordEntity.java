/*
 * A login from a password reset that also flags whether a code or a password is required.
 */
package com.evvemex.sdk.giftcard.entity;

public interface ResetPasswordEntity extends LoginEntity {
    boolean isCodeRequired();

    boolean isPasswordRequired();
}
