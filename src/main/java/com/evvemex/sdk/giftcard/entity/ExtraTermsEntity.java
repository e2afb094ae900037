/*
 * An empty interface that declares no methods and only gives values a type.
 */
package com.evvemex.sdk.giftcard.entity;

public interface ExtraTermsEntity {
}
