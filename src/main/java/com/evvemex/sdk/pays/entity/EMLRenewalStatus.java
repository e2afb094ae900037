package com.evvemex.sdk.pays.entity;

import androidx.annotation.Keep;

import serialization.WireName;

/**
 * Keep stops code shrinking from renaming or removing these constants.
 */
@Keep
public enum EMLRenewalStatus {
    /**
     * Each constant is paired with its lowercase wire name, so renaming a constant leaves that
     * name unchanged.
     */
    @WireName("issued")
    ISSUED,
    @WireName("excluded")
    EXCLUDED,
    @WireName("activated")
    ACTIVATED,
    @WireName("pending")
    PENDING,
    @WireName("none")
    NONE,
}
