/*
 * Holds a single PIN string, which Gson maps from the JSON key "Pin".
 */
package com.evvemex.sdk.pays.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PinModel {

    @SerializedName("Pin")
    private String pin;

    public String getPin() {
        return pin;
    }
}
