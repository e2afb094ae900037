/*
 * Abstract base for one program policy, holding its URI, an acceptance flag, a company id and a
 * program id. Each of the three nested subclasses fixes getType to one ProgramPolicyType, so the
 * subclass an object is created as decides its type. The response models declare each list with
 * one subclass, so the list a policy arrives in decides whether it reports PRIVACY, TERMS or
 * AGREEMENT.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.PolicyEntity;

public abstract class ProgramPolicyModel implements PolicyEntity {
    private String uri;
    private boolean accepted;
    private String companyId;
    private int programId;

    @Override
    public boolean getAccepted() {
        return accepted;
    }

    @Override
    public String getCompanyId() {
        return this.companyId;
    }

    @Override
    public abstract ProgramPolicyType getType();

    @Override
    public int getProgramId() {
        return programId;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public static class PrivacyPolicy extends ProgramPolicyModel {
        @Override
        public ProgramPolicyType getType() {
            return ProgramPolicyType.PRIVACY;
        }
    }

    public static class TermsAndConditions extends ProgramPolicyModel {
        @Override
        public ProgramPolicyType getType() {
            return ProgramPolicyType.TERMS;
        }
    }

    public static class CardHolderAgreement extends ProgramPolicyModel {
        @Override
        public ProgramPolicyType getType() {
            return ProgramPolicyType.AGREEMENT;
        }
    }
}
