/*
 * Offer value object holding an id, company and MDES config ids, a processor, a CurrencyModel
 * amount and an expiry date. It is built empty for deserialization or complete through the
 * six-argument constructor, which stores its expiry argument in the exp field. equals and hashCode
 * both cover all six fields null-safely and agree with each other.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.common.model.CurrencyModel;

import com.evvemex.sdk.common.entity.CurrencyAmount;

import java.util.Date;

public class OfferModel {
    private String id;
    private String companyId;
    private String mdesConfigId;
    private String processor;
    private CurrencyModel value;
    private Date exp;

    public OfferModel() {
    }

    public OfferModel(String id, String companyId, String mdesConfigId, String processor, CurrencyModel value, Date expiry) {
        this.id = id;
        this.companyId = companyId;
        this.mdesConfigId = mdesConfigId;
        this.processor = processor;
        this.value = value;
        this.exp = expiry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfferModel that = (OfferModel) o;

        // Each check treats two nulls as equal and returns false at the first field that differs.
        // The raw processor is compared, so null and "au" differ even though getProcessor returns
        // "au" for both.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (companyId != null ? !companyId.equals(that.companyId) : that.companyId != null)
            return false;
        if (mdesConfigId != null ? !mdesConfigId.equals(that.mdesConfigId) : that.mdesConfigId != null)
            return false;
        if (processor != null ? !processor.equals(that.processor) : that.processor != null)
            return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        return exp != null ? exp.equals(that.exp) : that.exp == null;

    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this offer's equality and
     * hash.
     */
    public Date getExpiry() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getMDESConfigId() {
        return mdesConfigId;
    }

    public String getProcessor() {
        // Defaults to "au" when no processor was set, the same rule CardModel uses.
        return processor == null ? "au" : processor;
    }

    public CurrencyAmount getValue() {
        // Returns the stored CurrencyModel as its CurrencyAmount type, the same object rather than
        // a copy.
        return value;
    }

    @Override
    public int hashCode() {
        // A null field adds 0 at its step. For example, with only id set, the result is the id's
        // hash multiplied by 31 five times.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (companyId != null ? companyId.hashCode() : 0);
        result = 31 * result + (mdesConfigId != null ? mdesConfigId.hashCode() : 0);
        result = 31 * result + (processor != null ? processor.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (exp != null ? exp.hashCode() : 0);
        return result;
    }
}
