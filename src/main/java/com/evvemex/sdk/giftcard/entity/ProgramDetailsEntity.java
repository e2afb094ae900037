package com.evvemex.sdk.giftcard.entity;

/**
 * Display details of a gift-card program.
 */
public interface ProgramDetailsEntity {
    int getProgramId();

    String getName();

    String getCardTextFontColor();
}
