/*
 * Holds a single phone number that is set at construction and read back through its getter.
 */
package com.evvemex.sdk.giftcard.model;

public class Enroll3DSRequestModel {
    private String phoneNumber;

    public Enroll3DSRequestModel(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
