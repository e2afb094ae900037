/*
 * A client's address, plus a date of birth as a string.
 */
package com.evvemex.sdk.pays.entity;

public interface ClientEntity {
    Address getAddress();

    String getDateOfBirth();
}
