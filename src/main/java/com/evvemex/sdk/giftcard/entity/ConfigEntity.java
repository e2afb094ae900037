/*
 * Program configuration: an AuthType, a base URL for card art, and boolean flags that switch
 * gift-card mode, passwordless login, plastic claims, SMS and two screen features.
 */
package com.evvemex.sdk.giftcard.entity;

import com.evvemex.sdk.giftcard.model.AuthType;

public interface ConfigEntity {
    AuthType getAuthType();

    String getCardArtBaseUrl();

    boolean isGiftCard();

    boolean isPasswordless();

    boolean isPlasticClaimable();

    boolean isSmsEnabled();

    boolean hideManagePinFeature();

    boolean showCardDetailsButton();
}
