/*
 * Eleven string getters: name, email, a two-line address with city, state, postcode and country,
 * date of birth and mobile.
 */
package com.evvemex.sdk.pays.entity;

/**
 * Cardholder details sent by PaysSdk.updateCardRegistration.
 */
public interface CardRegistrationDetails {
    String getFirstName();

    String getLastName();

    String getEmail();

    String getLine1();

    String getLine2();

    String getCity();

    String getState();

    String getPostCode();

    String getCountry();

    String getDateOfBirth();

    String getMobile();
}
