/*
 * Read-only card account data: a CurrencyAmount balance, card number, external account id, plastic
 * expiry, int codes for status, address display and PIN reset, and two flags.
 */
package com.evvemex.sdk.pays.entity;

import com.evvemex.sdk.common.entity.CurrencyAmount;

/**
 * Status and balance of one card account.
 */
public interface AccountSummary {
    int getAddressDisplayType();

    CurrencyAmount getBalance();

    String getCardNumber();

    String getExternalAccountId();

    String getPlasticExpirationDate();

    int getResetPinMode();

    int getStatus();

    boolean isAddressRegistrationRequired();

    boolean isLockCardEnabled();
}
