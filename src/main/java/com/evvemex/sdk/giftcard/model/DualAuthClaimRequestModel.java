package com.evvemex.sdk.giftcard.model;

/**
 * A claim request with the verification code that was sent to the user.
 */
public class DualAuthClaimRequestModel {
    private final String phoneNumber;
    private final String activationCode;
    private final String code;
    private final String password;

    public DualAuthClaimRequestModel(String phoneNumber, String activationCode, String code, String password) {
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
        this.code = code;
        this.password = password;
    }
}
