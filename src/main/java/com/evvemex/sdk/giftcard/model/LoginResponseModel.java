/*
 * Login result exposed through LoginEntity, carrying an access token, cards, offers, three groups
 * of program policies and two flags. It is built empty for deserialization or by one of two
 * constructors that differ only in whether dualAuthRequired is given. The card, offer and policy
 * getters return the stored lists retyped to interface or Object elements, not copies. Policy
 * getters turn a missing list into an empty one, while card and offer getters pass null through.
 * ClaimResponseModel builds on isComplete.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.CardEntity;
import com.evvemex.sdk.giftcard.entity.LoginEntity;
import com.evvemex.sdk.giftcard.entity.PolicyEntity;

import java.util.Collections;
import java.util.List;

public class LoginResponseModel implements LoginEntity {
    private String accessToken;
    private List<CardModel> cards;
    private List<OfferModel> offers;
    private List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies;
    private List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions;
    /**
     * Neither constructor sets this field, so it is filled only by deserialization, and
     * constructor-built instances report an empty list.
     */
    private List<ProgramPolicyModel.CardHolderAgreement> programCardholderAgreements;
    private boolean termsConfirmed;
    private boolean dualAuthRequired;

    public LoginResponseModel() {
    }

    public LoginResponseModel(String accessToken, List<CardModel> cards, List<OfferModel> offers, boolean termsConfirmed, boolean dualAuthRequired, List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions, List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies) {
        this.accessToken = accessToken;
        this.cards = cards;
        this.offers = offers;
        this.termsConfirmed = termsConfirmed;
        this.dualAuthRequired = dualAuthRequired;
        this.programTermsAndConditions = programTermsAndConditions;
        this.programPrivacyPolicies = programPrivacyPolicies;
    }

    /**
     * Leaves dualAuthRequired at false, so isDualAuth returns false for objects built this way.
     */
    public LoginResponseModel(String accessToken, List<CardModel> cards, List<OfferModel> offers, boolean termsConfirmed, List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions, List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies) {
        this.accessToken = accessToken;
        this.cards = cards;
        this.offers = offers;
        this.termsConfirmed = termsConfirmed;
        this.programTermsAndConditions = programTermsAndConditions;
        this.programPrivacyPolicies = programPrivacyPolicies;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns the same list as getCards, keeping its concrete CardModel element type.
     */
    public List<CardModel> getCardModels() {
        return cards;
    }

    @Override
    public List<CardEntity> getCards() {
        // Returns null when no cards were set, with no fallback to an empty list.
        return (List<CardEntity>) (List<?>) cards;
    }

    public List<OfferModel> getOfferModels() {
        return offers;
    }

    public List<Object> getOffers() {
        return (List<Object>) (List<?>) offers;
    }

    @Override
    public List<PolicyEntity> getProgramCardHolderAgreements() {
        if (programCardholderAgreements == null) {
            // Collections.emptyList is immutable, so callers can add to the list returned in the
            // non-null case but not to this one.
            return Collections.emptyList();
        }
        return (List<PolicyEntity>) (List<?>) programCardholderAgreements;
    }

    @Override
    public List<PolicyEntity> getProgramPrivacyPolicies() {
        if (programPrivacyPolicies == null) {
            return Collections.emptyList();
        }

        return (List<PolicyEntity>) (List<?>) programPrivacyPolicies;
    }

    @Override
    public List<PolicyEntity> getProgramTermsAndConditions() {
        if (programTermsAndConditions == null) {
            return Collections.emptyList();
        }

        return (List<PolicyEntity>) (List<?>) programTermsAndConditions;
    }

    public boolean isComplete() {
        // Only a null access token makes the response incomplete. No other field is consulted
        // here.
        return accessToken != null;
    }

    @Override
    public boolean isDualAuth() {
        return dualAuthRequired;
    }

    public boolean termsConfirmed() {
        return termsConfirmed;
    }
}
