/*
 * The result of a login: its cards, a dual-auth flag, and the policy lists it inherits.
 */
package com.evvemex.sdk.giftcard.entity;

import java.util.List;

public interface LoginEntity extends PolicyGroupsEntity {
    List<CardEntity> getCards();

    boolean isDualAuth();
}
