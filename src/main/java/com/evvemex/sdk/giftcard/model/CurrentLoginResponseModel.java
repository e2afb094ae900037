/*
 * Adds a currentId string to the login response and leaves everything else to LoginResponseModel.
 * The full constructor calls the parent constructor that takes dualAuthRequired. The empty
 * constructor leaves every field at its default so that deserialization can fill it.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.CurrentLoginEntity;

import java.util.List;

public class CurrentLoginResponseModel extends LoginResponseModel implements CurrentLoginEntity {
    private String currentId;

    public CurrentLoginResponseModel() {
    }

    public CurrentLoginResponseModel(String accessToken, List<CardModel> cards, List<OfferModel> offers, boolean termsConfirmed, String currentId, boolean dualAuthRequired, List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions, List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies) {
        super(accessToken, cards, offers, termsConfirmed, dualAuthRequired, programTermsAndConditions, programPrivacyPolicies);
        this.currentId = currentId;
    }

    @Override
    public String getCurrentId() {
        return currentId;
    }
}
