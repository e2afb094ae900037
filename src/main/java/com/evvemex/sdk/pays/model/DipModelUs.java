/*
 * Card details that take the expiry date as one ready string rather than as month and year, so
 * getExpiryMonth and getExpiryYear always return null. One constructor carries web URL, terms URL
 * and back text without a card number; the other carries a card number without those three. equals
 * and hashCode cover all six fields.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.CardDetails;

public class DipModelUs implements CardDetails {

    private String webUrl;

    private String termsUrl;

    private String cardBackText;

    /**
     * Final, like expiryDate, so both constructors must assign it.
     */
    private final String securityCode;

    private final String expiryDate;

    private String cardNumber;

    /**
     * Leaves cardNumber null, so getCardNumber returns null for objects built this way.
     */
    public DipModelUs(String webUrl, String termsUrl, String cardBackText, String securityCode, String expiryDate) {
        this.webUrl = webUrl;
        this.termsUrl = termsUrl;
        this.cardBackText = cardBackText;
        this.securityCode = securityCode;
        this.expiryDate = expiryDate;
    }

    /**
     * Leaves webUrl, termsUrl and cardBackText null, so their getters return null for objects
     * built this way.
     */
    public DipModelUs(String cardNumber, String securityCode, String expiryDate) {
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expiryDate = expiryDate;
    }

    @Override
    public String getCardBackText() {
        return cardBackText;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returned exactly as passed in, with no reformatting, unlike DipModel, which builds MM/YY
     * from month and year.
     */
    @Override
    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String getExpiryMonth() {
        return null;
    }

    @Override
    public String getExpiryYear() {
        return null;
    }

    @Override
    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public String getTermsUrl() {
        return termsUrl;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DipModelUs dipModelUs = (DipModelUs) o;

        if (webUrl != null ? !webUrl.equals(dipModelUs.webUrl) : dipModelUs.webUrl != null)
            return false;
        if (termsUrl != null ? !termsUrl.equals(dipModelUs.termsUrl) : dipModelUs.termsUrl != null)
            return false;
        if (cardBackText != null ? !cardBackText.equals(dipModelUs.cardBackText) : dipModelUs.cardBackText != null)
            return false;
        if (securityCode != null ? !securityCode.equals(dipModelUs.securityCode) : dipModelUs.securityCode != null)
            return false;
        if (expiryDate != null ? !expiryDate.equals(dipModelUs.expiryDate) : dipModelUs.expiryDate != null)
            return false;
        // Null-safe on each side: two objects both built without a card number can still be equal
        // when the other fields match.
        return cardNumber != null ? cardNumber.equals(dipModelUs.cardNumber) : dipModelUs.cardNumber == null;

    }

    @Override
    public int hashCode() {
        // Same six fields as equals, combined with multiplier 31; all-null fields give 0.
        int result = webUrl != null ? webUrl.hashCode() : 0;
        result = 31 * result + (termsUrl != null ? termsUrl.hashCode() : 0);
        result = 31 * result + (cardBackText != null ? cardBackText.hashCode() : 0);
        result = 31 * result + (securityCode != null ? securityCode.hashCode() : 0);
        result = 31 * result + (expiryDate != null ? expiryDate.hashCode() : 0);
        result = 31 * result + (cardNumber != null ? cardNumber.hashCode() : 0);
        return result;
    }
}
