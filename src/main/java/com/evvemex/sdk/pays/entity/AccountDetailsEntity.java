/*
 * Pairs an account with its client, which holds an address and date of birth.
 */
package com.evvemex.sdk.pays.entity;

public interface AccountDetailsEntity {
    Account getAccount();

    ClientEntity getClient();
}
