package com.evvemex.sdk.giftcard.entity;

/**
 * A login that names the card it was made for.
 */
public interface CurrentLoginEntity extends LoginEntity {
    String getCurrentId();
}
