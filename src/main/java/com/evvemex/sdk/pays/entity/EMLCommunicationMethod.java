package com.evvemex.sdk.pays.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from renaming or removing these constants.
 */
@Keep
public enum EMLCommunicationMethod {
    /**
     * The wire name, not the Java constant name, is what the SerializedName annotation pairs with each
     * value.
     */
    @SerializedName("email")
    EMAIL,
    @SerializedName("sms")
    SMS,
}
