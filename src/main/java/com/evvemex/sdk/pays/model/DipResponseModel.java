package com.evvemex.sdk.pays.model;

/**
 * Either dip, the encrypted card data, or a card page with its texts.
 */
public class DipResponseModel {
    public String dip;
    public String cardUrl;
    public String termsUrl;
    public String cardBackText;
    public String securityCode;
    public String expiryDate;
}
