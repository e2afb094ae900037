/*
 * Pairs a client and an account and returns each through its entity interface; nothing in this
 * class assigns either field, so both stay null unless filled from outside.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.Account;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.ClientEntity;

public class AccountDetailsModel implements AccountDetailsEntity {

    private ClientModel client;

    private AccountModel account;

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public ClientEntity getClient() {
        return client;
    }
}
