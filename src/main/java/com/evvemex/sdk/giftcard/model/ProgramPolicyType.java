/*
 * Policy categories mapped to lowercase JSON names, with @Keep preserving the enum through code
 * shrinking. ALL has no matching ProgramPolicyModel subclass.
 */
package com.evvemex.sdk.giftcard.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum ProgramPolicyType {
    @SerializedName("all")
    ALL,
    @SerializedName("terms")
    TERMS,
    @SerializedName("privacy")
    PRIVACY,
    @SerializedName("agreement")
    AGREEMENT

}
