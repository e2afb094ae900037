package com.evvemex.sdk.pays.model;

import json.JsonField;

@SuppressWarnings("unused")
public class PinModel {

    /**
     * Bound to the JSON key "Pin", capitalised, rather than to the field name.
     */
    @JsonField("Pin")
    private String pin;

    public String getPin() {
        return pin;
    }
}
