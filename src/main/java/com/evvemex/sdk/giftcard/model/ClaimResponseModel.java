/*
 * Extends the current-login response with two flags about what a claim still needs. It also
 * tightens completeness, so that a pending password keeps the result incomplete. The access token,
 * cards, offers and policies all live in the parent chain.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.ClaimEntity;

import java.util.List;

public class ClaimResponseModel extends CurrentLoginResponseModel implements ClaimEntity {
    private boolean passwordRequired;
    private boolean additionalInformationRequired;

    public ClaimResponseModel() {
    }

    public ClaimResponseModel(String accessToken, List<CardModel> cards, List<OfferModel> offers, boolean termsConfirmed, boolean passwordRequired, boolean additionalInformationRequired, String dummyId, boolean dualAuthRequired, List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions, List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies) {
        // The dummyId argument is stored in the parent as currentId.
        super(accessToken, cards, offers, termsConfirmed, dummyId, dualAuthRequired, programTermsAndConditions, programPrivacyPolicies);
        this.passwordRequired = passwordRequired;
        this.additionalInformationRequired = additionalInformationRequired;
    }

    @Override
    public boolean isAdditionalInfoRequired() {
        return additionalInformationRequired;
    }

    @Override
    public boolean isComplete() {
        // True only when no password is required and the inherited check finds a non-null access
        // token. For example, a present token with passwordRequired true gives false.
        return !passwordRequired && super.isComplete();
    }

    @Override
    public boolean isPasswordRequired() {
        return passwordRequired;
    }
}
