/*
 * Flattens a CardRegistrationDetails into eleven final string fields, passing each value through
 * StringDefaults.orEmpty; there are no getters or setters, so the values are fixed once built.
 */
package com.evvemex.sdk.pays.model;

import util.StringDefaults;

import com.evvemex.sdk.pays.entity.CardRegistrationDetails;

public class CardRegistrationUpdateRequestModel {

    private final String firstName;
    private final String lastName;
    private final String email;
    private final String address1;
    private final String address2;
    private final String city;
    private final String state;
    private final String postCode;
    private final String country;
    private final String dob;
    private final String mobile;

    /**
     * Field names differ from the source getters: address1 and address2 come from getLine1 and
     * getLine2, dob from getDateOfBirth and mobile from getMobile; a null details throws
     * NullPointerException at the first call.
     */
    public CardRegistrationUpdateRequestModel(CardRegistrationDetails details) {
        firstName = StringDefaults.orEmpty(details.getFirstName());
        lastName = StringDefaults.orEmpty(details.getLastName());
        email = StringDefaults.orEmpty(details.getEmail());
        address1 = StringDefaults.orEmpty(details.getLine1());
        address2 = StringDefaults.orEmpty(details.getLine2());
        city = StringDefaults.orEmpty(details.getCity());
        state = StringDefaults.orEmpty(details.getState());
        postCode = StringDefaults.orEmpty(details.getPostCode());
        country = StringDefaults.orEmpty(details.getCountry());
        dob = StringDefaults.orEmpty(details.getDateOfBirth());
        mobile = StringDefaults.orEmpty(details.getMobile());
    }
}
