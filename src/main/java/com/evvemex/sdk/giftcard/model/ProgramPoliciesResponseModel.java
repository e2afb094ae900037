/*
 * Response exposed through PolicyGroupsEntity that holds three policy lists: cardholder
 * agreements, privacy policies and terms. It has no constructor or setters, so the lists come only
 * from deserialization. Each getter returns an empty list when its field is absent, so callers can
 * iterate without null checks. A present list comes back as the stored list retyped to
 * PolicyEntity elements.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity;
import com.evvemex.sdk.giftcard.entity.PolicyEntity;

import java.util.Collections;
import java.util.List;

public class ProgramPoliciesResponseModel implements PolicyGroupsEntity {
    private List<ProgramPolicyModel.CardHolderAgreement> programCardholderAgreements;
    private List<ProgramPolicyModel.PrivacyPolicy> programPrivacyPolicies;
    private List<ProgramPolicyModel.TermsAndConditions> programTermsAndConditions;

    @Override
    public List<PolicyEntity> getProgramCardHolderAgreements() {
        if (programCardholderAgreements == null) {
            // The empty list is immutable, unlike a present list, which is the stored mutable one.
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
}
