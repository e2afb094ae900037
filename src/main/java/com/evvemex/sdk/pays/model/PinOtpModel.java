/*
 * Request body pairing a PIN with a one-time password; both are fixed at construction.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class PinOtpModel {

    private final String pin;

    private final String otp;

    public PinOtpModel(String pin, String otp) {
        this.pin = pin;
        this.otp = otp;
    }
}
