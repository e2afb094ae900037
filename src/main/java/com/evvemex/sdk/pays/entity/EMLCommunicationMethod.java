package com.evvemex.sdk.pays.entity;

import androidx.annotation.Keep;

import serialization.WireName;

/**
 * Keep stops code shrinking from renaming or removing these constants.
 */
@Keep
public enum EMLCommunicationMethod {
    /**
     * The wire name, not the Java constant name, is what the WireName annotation pairs with each
     * value.
     */
    @WireName("email")
    EMAIL,
    @WireName("sms")
    SMS,
}
