/*
 * Card value object exposed through CardEntity and made up of company, MDES config, external
 * account, processor and program id. It is built either empty for deserialization or complete
 * through the five-argument constructor. equals and hashCode both use all five raw fields, so two
 * cards match only when every field matches.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.CardEntity;

import java.util.Objects;

public class CardModel implements CardEntity {
    private String companyId;
    private String mdesConfigId;
    private String externalAccountId;
    private String processor;
    /**
     * Stays -1 unless the full constructor or the deserialized input supplies a program id.
     */
    private int programId = -1;

    public CardModel() {
    }

    public CardModel(String companyId, String mdesConfigId, String externalAccountId, String processor, int programId) {
        this.companyId = companyId;
        this.mdesConfigId = mdesConfigId;
        this.externalAccountId = externalAccountId;
        this.processor = processor;
        this.programId = programId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        CardModel cardModel = (CardModel) object;
        // Compares the raw processor field, so a null processor and an explicit "au" are unequal
        // even though getProcessor returns "au" for both. Program ids are boxed and compared by
        // value, which gives the same result as ==.
        return Objects.equals(companyId, cardModel.companyId) &&
                Objects.equals(mdesConfigId, cardModel.mdesConfigId) &&
                Objects.equals(externalAccountId, cardModel.externalAccountId) &&
                Objects.equals(processor, cardModel.processor) &&
                Integer.valueOf(programId).equals(cardModel.programId);
    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public String getExternalAccountId() {
        return externalAccountId;
    }

    @Override
    public String getMDESConfigId() {
        return mdesConfigId;
    }

    @Override
    public String getProcessor() {
        // Falls back to "au" when no processor was set.
        return processor == null ? "au" : processor;
    }

    @Override
    public int getProgramId() {
        return programId;
    }

    @Override
    public int hashCode() {
        // Folds in each field with the 31 multiplier, in step with equals. With every string null
        // and programId -1, each step gives 0 and the last gives 31*0 + (-1) = -1.
        int result = Objects.hashCode(companyId);
        result = 31 * result + Objects.hashCode(mdesConfigId);
        result = 31 * result + Objects.hashCode(externalAccountId);
        result = 31 * result + Objects.hashCode(processor);
        result = 31 * result + programId;
        return result;
    }
}
