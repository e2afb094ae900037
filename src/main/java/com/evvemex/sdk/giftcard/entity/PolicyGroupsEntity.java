/*
 * Groups a login's policies into three lists: cardholder agreements, privacy policies, and terms
 * and conditions.
 */
package com.evvemex.sdk.giftcard.entity;

import java.util.List;

public interface PolicyGroupsEntity {
    List<PolicyEntity> getProgramCardHolderAgreements();

    List<PolicyEntity> getProgramPrivacyPolicies();

    List<PolicyEntity> getProgramTermsAndConditions();
}
