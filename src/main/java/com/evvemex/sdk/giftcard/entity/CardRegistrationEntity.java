package com.evvemex.sdk.giftcard.entity;

/**
 * Cardholder details sent when a plastic card is registered.
 */
public interface CardRegistrationEntity {
    String getFirstName();

    String getLastName();

    String getEmail();

    String getAddress1();

    String getAddress2();

    String getSuburb();

    String getPostcode();

    String getCountryCode();

    String getStateCode();
}
