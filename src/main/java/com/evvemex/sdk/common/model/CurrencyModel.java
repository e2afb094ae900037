/*
 * Value object pairing an amount with a currency code. Two instances are equal when both the
 * amount and the code match, and the hash is derived from the same two fields so that equal
 * instances hash alike.
 */
package com.evvemex.sdk.common.model;

import com.evvemex.sdk.common.entity.CurrencyAmount;

public class CurrencyModel implements CurrencyAmount {

    private double amount;
    private String currencyCode;

    /**
     * Leaves amount at 0.0 and currencyCode null.
     */
    public CurrencyModel() {
    }

    public CurrencyModel(double amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public String getCode() {
        return currencyCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyModel that = (CurrencyModel) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
        // operator.
        if (Double.compare(that.amount, amount) != 0) return false;
        return currencyCode != null ? currencyCode.equals(that.currencyCode) : that.currencyCode == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(amount);
        // Folds the 64 bits into 32 by XORing the high half into the low half; this agrees with
        // equals because Double.compare returns 0 exactly when the two bit patterns match.
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        return result;
    }

}
