/*
 * Read-only holder for the email address, mobile and token id from a renewal authentication. No
 * constructor or setter here assigns them, so they start as null.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class RenewalAuthenticateResponseModel {

    private String emailAddress;

    private String mobile;

    private String tokenId;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTokenId() {
        return tokenId;
    }
}
