package com.evvemex.sdk.giftcard.entity;

/**
 * A support contact; type is "web", "email" or "phone".
 */
public interface SupportLinkEntity {
    String getLabel();

    String getValue();

    String getType();
}
