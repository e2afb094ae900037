/*
 * Read-only pair of FAQ and terms URL strings, set only by deserialization, and either one may be
 * null.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.EverydayDealsEntity;

public class EverydayDealsModel implements EverydayDealsEntity {

    private String faqUrl;
    private String termsUrl;

    public String getFaqUrl() { return faqUrl; }

    public String getTermsUrl() {
        return termsUrl;
    }
}
