package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.common.model.CurrencyModel;

import com.evvemex.sdk.common.entity.CurrencyAmount;
import com.evvemex.sdk.pays.entity.AccountSummary;

/**
 * Summary account record whose fields are read through the AccountSummary interface. The class
 * assigns none of them itself, so they must be populated from outside; unset numbers read as 0 and
 * flags as false.
 */
public class AccountSummaryModel implements AccountSummary {

    private int addressDisplayType;

    private boolean addressRegistrationRequired;

    private CurrencyModel balance;

    private String cardNumber;

    private String externalAccountId;

    private int status;

    private boolean isLockCardEnabled;

    private boolean isPlasticEnabled;

    private String plasticExpirationDate;

    /**
     * Public, unlike the other fields, so AccountModel's renewal getters and any other code can
     * read or replace it directly.
     */
    public RenewalModel renewal;

    private int resetPinMode;

    @Override
    public int getAddressDisplayType() {
        return addressDisplayType;
    }

    /**
     * The stored CurrencyModel is returned through the CurrencyAmount interface; null when no
     * balance was set.
     */
    @Override
    public CurrencyAmount getBalance() {
        return balance;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getExternalAccountId() {
        return externalAccountId;
    }

    @Override
    public String getPlasticExpirationDate() {
        return plasticExpirationDate;
    }

    @Override
    public int getResetPinMode() {
        return resetPinMode;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isAddressRegistrationRequired() {
        return addressRegistrationRequired;
    }

    @Override
    public boolean isLockCardEnabled() {
        return isLockCardEnabled;
    }

    public boolean isPlasticEnabled() {
        return isPlasticEnabled;
    }
}
