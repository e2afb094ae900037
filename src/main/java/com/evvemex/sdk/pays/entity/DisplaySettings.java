package com.evvemex.sdk.pays.entity;

/**
 * Accent colour of the SDK screens: a colour, else a colour resource, else the theme's.
 */
public interface DisplaySettings {
    Integer getAccentColor();

    Integer getAccentColorRes();
}
