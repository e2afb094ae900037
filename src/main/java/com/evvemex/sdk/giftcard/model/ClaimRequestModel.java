/*
 * Immutable request holding a phone number, an activation code and a password, with value equality
 * over all three.
 */
package com.evvemex.sdk.giftcard.model;

public class ClaimRequestModel {
    private final String phoneNumber;
    private final String activationCode;
    private final String password;

    public ClaimRequestModel(String phoneNumber, String activationCode, String password) {
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClaimRequestModel that = (ClaimRequestModel) o;

        // Requires phoneNumber and activationCode to be non-null, because only password is
        // compared null-safely.
        if (!phoneNumber.equals(that.phoneNumber)) return false;
        if (!activationCode.equals(that.activationCode)) return false;
        return password != null ? password.equals(that.password) : that.password == null;

    }

    @Override
    public int hashCode() {
        // Follows the same null rule as equals: a null phoneNumber or activationCode throws here,
        // while a null password adds 0.
        int result = phoneNumber.hashCode();
        result = 31 * result + activationCode.hashCode();
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
