/*
 * Wraps the phone number returned by a PIN check. Equality and hashing depend on that number
 * alone, two nulls count as equal, and a null hashes to 0.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class PinCheckResponseModel {

    private String phoneNumber;

    public PinCheckResponseModel(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PinCheckResponseModel that = (PinCheckResponseModel) o;

        return phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null;
    }

    @Override
    public int hashCode() {
        return phoneNumber != null ? phoneNumber.hashCode() : 0;
    }
}
