/*
 * Read-only transaction record implementing TransactionInfo, exposing getters only. Each money
 * field has two getters: one returns the concrete CurrencyModel and the other returns the same
 * object typed as the CurrencyAmount interface.
 */
package com.evvemex.sdk.common.model;

import com.evvemex.sdk.common.entity.CurrencyAmount;
import com.evvemex.sdk.common.entity.TransactionInfo;

import java.util.Date;

public class TransactionModel implements TransactionInfo {

    private Date date;
    private String description;
    private String id;
    private CurrencyModel baseAmount;
    private CurrencyModel discountAmount;
    private CurrencyModel feeTotal;
    private CurrencyModel runningBalance;
    private String category;
    private String parentId;
    private String typeId;
    private String typeDescription;
    private int mccCode;

    /**
     * Returns the stored Date object itself, so changes a caller makes to it also show up here.
     */
    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCategory() {
        return category;
    }

    /**
     * Narrows the interface's return type to CurrencyModel.
     */
    @Override
    public CurrencyModel getBaseAmount() {
        return baseAmount;
    }

    public CurrencyModel getDiscountAmountModel() {
        return discountAmount;
    }

    /**
     * Delegates to the Model getter, so both views always return the same instance, or null when
     * the field is unset.
     */
    public CurrencyAmount getDiscountAmount() {
        return getDiscountAmountModel();
    }

    public CurrencyAmount getFeeTotal() {
        return getFeeTotalModel();
    }

    public CurrencyModel getFeeTotalModel() {
        return feeTotal;
    }

    public CurrencyAmount getRunningBalance() {
        return getRunningBalanceModel();
    }

    public CurrencyModel getRunningBalanceModel() {
        return runningBalance;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    /**
     * An unset value reads as 0, since this is a primitive int.
     */
    public int getMccCode() {
        return mccCode;
    }
}
