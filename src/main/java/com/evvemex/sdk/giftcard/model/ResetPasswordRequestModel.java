/*
 * Carries a phone number, verification code and new password for a password reset, along with a
 * constant platform value of "android", and compares by value over the three supplied fields.
 */
package com.evvemex.sdk.giftcard.model;

import androidx.annotation.Keep;

public class ResetPasswordRequestModel {

    @Keep
    private final String platform = "android";
    private final String phoneNumber;
    private final String verificationCode;
    private final String password;

    public ResetPasswordRequestModel(String phoneNumber, String verificationCode, String password) {
        this.phoneNumber = phoneNumber;
        this.verificationCode = verificationCode;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ResetPasswordRequestModel that = (ResetPasswordRequestModel) o;

        // phoneNumber must be non-null here and in hashCode. verificationCode and password may be
        // null, and a null matches only another null.
        if (!phoneNumber.equals(that.phoneNumber)) {
            return false;
        }
        if (verificationCode != null ? !verificationCode.equals(that.verificationCode) : that.verificationCode != null) {
            return false;
        }
        return password != null ? password.equals(that.password) : that.password == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination in field order, with 0 standing for a null field.
        int result = phoneNumber.hashCode();
        result = 31 * result + (verificationCode != null ? verificationCode.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
