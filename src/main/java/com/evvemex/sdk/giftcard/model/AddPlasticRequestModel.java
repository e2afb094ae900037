/*
 * Immutable request that adds five string fields on top of CardRegistrationRequestModel. The first
 * constructor implicitly uses the parent's no-argument constructor, so any card there is whatever
 * that constructor leaves. The second passes a CardRegistrationEntity up through super before it
 * sets the strings.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity;

public class AddPlasticRequestModel extends CardRegistrationRequestModel {
    private final String phoneNumber;
    private final String searchParam;
    private final String securityCode;
    private final String processor;
    private final String password;

    public AddPlasticRequestModel(String phoneNumber, String searchParam, String securityCode, String processor, String password) {
        this.phoneNumber = phoneNumber;
        this.searchParam = searchParam;
        this.securityCode = securityCode;
        this.processor = processor;
        this.password = password;
    }

    public AddPlasticRequestModel(String phoneNumber, String searchParam, String securityCode, String processor, CardRegistrationEntity card, String password) {
        super(card);
        this.phoneNumber = phoneNumber;
        this.searchParam = searchParam;
        this.securityCode = securityCode;
        this.processor = processor;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getProcessor() {
        return processor;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * Returns the phoneNumber field under the name username, because no separate username is
     * stored.
     */
    public String getUsername() {
        return phoneNumber;
    }
}
