package com.evvemex.sdk.pays.entity;

/**
 * Card details shown by DipActivity: the card's own data, or a page to load.
 */
public interface CardDetails {
    String getCardNumber();

    String getExpiryMonth();

    String getExpiryYear();

    String getSecurityCode();

    String getExpiryDate();

    String getWebUrl();

    String getCardBackText();

    String getTermsUrl();
}
