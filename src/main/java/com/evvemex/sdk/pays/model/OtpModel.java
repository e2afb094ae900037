/*
 * Request body holding one one-time password string, fixed at construction.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class OtpModel {

    private final String otp;

    public OtpModel(String otp) {
        this.otp = otp;
    }
}
