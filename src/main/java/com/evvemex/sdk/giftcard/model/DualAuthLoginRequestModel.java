/*
 * Request body of a dual-auth login: the username and the code, both fixed at construction.
 */
package com.evvemex.sdk.giftcard.model;

public class DualAuthLoginRequestModel {
    private final String username;
    private final String code;

    public DualAuthLoginRequestModel(String username, String code) {
        this.username = username;
        this.code = code;
    }
}
