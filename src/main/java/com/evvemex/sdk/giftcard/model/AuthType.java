/*
 * Authentication modes mapped to JSON strings. TOGGLE reads and writes as "user_specified", not as
 * "toggle".
 */
package com.evvemex.sdk.giftcard.model;

import com.google.gson.annotations.SerializedName;

public enum AuthType {
    @SerializedName("phone")
    PHONE,
    @SerializedName("email")
    EMAIL,
    @SerializedName("user_specified")
    TOGGLE
}
