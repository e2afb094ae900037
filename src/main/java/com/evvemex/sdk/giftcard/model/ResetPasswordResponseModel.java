/*
 * Extends the login response with two flags that tell whether the reset flow still needs a
 * verification code or a new password, and folds both into the completion check.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.ResetPasswordEntity;

import java.util.List;

public class ResetPasswordResponseModel extends LoginResponseModel implements ResetPasswordEntity {

    private boolean codeRequired;
    private boolean passwordRequired;


    public ResetPasswordResponseModel(String accessToken, List<CardModel> cards, List<OfferModel> offers, boolean emailVerificationRequired, boolean codeRequired, boolean passwordRequired, List<ProgramPolicyModel.TermsAndConditions> termsAndConditions, List<ProgramPolicyModel.PrivacyPolicy> privacyPolicies) {
        super(accessToken, cards, offers, emailVerificationRequired, termsAndConditions, privacyPolicies);
        this.codeRequired = codeRequired;
        this.passwordRequired = passwordRequired;
    }

    /**
     * The no-argument constructor leaves both flags false, so completion then rests on the
     * inherited check alone.
     */
    public ResetPasswordResponseModel() {
    }

    @Override
    public boolean isCodeRequired() {
        return codeRequired;
    }

    @Override
    public boolean isComplete() {
        // The reset counts as complete only when neither a code nor a password is still required
        // and the login part also reports complete.
        return !codeRequired && !passwordRequired && super.isComplete();
    }

    @Override
    public boolean isPasswordRequired() {
        return passwordRequired;
    }
}
