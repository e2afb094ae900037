/*
 * Enumerates five renewal states, each paired by its SerializedName annotation with a lower-case
 * wire name.
 */
package com.evvemex.sdk.pays.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum EMLRenewalStatus {
    @SerializedName("issued")
    ISSUED,
    @SerializedName("excluded")
    EXCLUDED,
    @SerializedName("activated")
    ACTIVATED,
    @SerializedName("pending")
    PENDING,
    @SerializedName("none")
    NONE,
}
