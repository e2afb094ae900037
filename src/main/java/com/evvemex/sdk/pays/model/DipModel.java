/*
 * Card details built from a number, an expiry month, an expiry year and a security code.
 * getExpiryDate derives a short MM/YY form from month and year when it can, and otherwise falls
 * back to the stored expiryDate field. Back text, terms URL and web URL are always null. equals
 * and hashCode cover all five fields, the security code included.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.CardDetails;

public class DipModel implements CardDetails {

    private String cardNumber;

    private String csc;

    private String expiryDate;

    private String expiryMonth;

    private String expiryYear;

    public DipModel(String cardNumber, String expiryMonth, String expiryYear, String csc) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.csc = csc;
    }

    @Override
    public String getCardBackText() {
        return null;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Builds MM/YY only when month and year are both set and the year has four characters. For
     * example, month "07" and year "1234" give "07/34". Otherwise it returns expiryDate, which
     * may be null.
     */
    @Override
    public String getExpiryDate() {
        // The month is not checked, so month "7" and year "1234" give "7/34"; a two-character year
        // such as "34" takes the fallback.
        if (getExpiryMonth() != null && getExpiryYear() != null && getExpiryYear().length() == 4) {
            String year = getExpiryYear();
            // The result is not stored, so equals and hashCode stay the same after this getter has
            // run.
            return getExpiryMonth() + "/" + year.substring(year.length() - 2);
        }
        return expiryDate;
    }

    @Override
    public String getExpiryMonth() {
        return expiryMonth;
    }

    @Override
    public String getExpiryYear() {
        return expiryYear;
    }

    @Override
    public String getSecurityCode() {
        return csc;
    }

    @Override
    public String getTermsUrl() {
        return null;
    }

    @Override
    public String getWebUrl() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DipModel dipModel = (DipModel) o;

        if (cardNumber != null ? !cardNumber.equals(dipModel.cardNumber) : dipModel.cardNumber != null)
            return false;
        if (expiryMonth != null ? !expiryMonth.equals(dipModel.expiryMonth) : dipModel.expiryMonth != null)
            return false;
        if (expiryYear != null ? !expiryYear.equals(dipModel.expiryYear) : dipModel.expiryYear != null)
            return false;
        if (csc != null ? !csc.equals(dipModel.csc) : dipModel.csc != null)
            return false;
        // expiryDate is compared as stored, not through getExpiryDate, so the derived MM/YY form
        // plays no part in equality.
        return expiryDate != null ? expiryDate.equals(dipModel.expiryDate) : dipModel.expiryDate == null;

    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the same fields equals checks, in the same order; with every
        // field null the result is 0.
        int result = cardNumber != null ? cardNumber.hashCode() : 0;
        result = 31 * result + (expiryMonth != null ? expiryMonth.hashCode() : 0);
        result = 31 * result + (expiryYear != null ? expiryYear.hashCode() : 0);
        result = 31 * result + (csc != null ? csc.hashCode() : 0);
        result = 31 * result + (expiryDate != null ? expiryDate.hashCode() : 0);
        return result;
    }
}
