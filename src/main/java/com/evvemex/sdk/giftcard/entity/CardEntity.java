/*
 * An account reference that also gives the card's int program id.
 */
package com.evvemex.sdk.giftcard.entity;

import com.evvemex.sdk.common.entity.AccountReference;

public interface CardEntity extends AccountReference {
    int getProgramId();
}
