/*
 * Copies cardholder details from a CardRegistrationEntity into a request object of nine strings;
 * the no-argument constructor leaves every field null.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity;

/**
 * The cardholder details of a registration request; all null when no card is given.
 */
public class CardRegistrationRequestModel {
    private String firstName;
    private String lastName;
    private String email;
    private String address1;
    private String address2;
    private String suburb;
    private String postcode;
    private String countryCode;
    private String stateCode;

    public CardRegistrationRequestModel() {
    }

    /**
     * Each getter is copied to the field of the same name, one to one; card must not be null, or
     * the first getter call throws NullPointerException.
     */
    public CardRegistrationRequestModel(CardRegistrationEntity card) {
        firstName = card.getFirstName();
        lastName = card.getLastName();
        email = card.getEmail();
        address1 = card.getAddress1();
        address2 = card.getAddress2();
        suburb = card.getSuburb();
        postcode = card.getPostcode();
        countryCode = card.getCountryCode();
        stateCode = card.getStateCode();
    }
}
