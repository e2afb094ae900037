/*
 * Read-only configuration record exposed through ConfigEntity. It covers version numbers, store
 * and card-art URLs, the auth mode, feature flags, support and FAQ content, and agreement
 * settings. No constructor or setter assigns its fields, so values arrive through field-level JSON
 * deserialization, and unset fields keep the Java defaults 0, false or null. Several getters
 * retype their collections with a double cast through a wildcard and return the stored collection
 * itself, not a copy.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.ConfigEntity;
import com.evvemex.sdk.giftcard.entity.SupportLinkEntity;

import java.util.HashMap;
import java.util.List;

public class ConfigModel implements ConfigEntity {
    private int minApiVersion;
    private int termsVersion;
    private int minAndroidVersion;
    private String playStoreUrl;
    private String appleStoreUrl;
    private String cardArtBaseUrl;
    private AuthType authType;
    private boolean isPasswordless;
    private boolean isPlasticClaimable;
    private String supportTitle;
    private List<TextModel> terms;
    private List<TextModel> faqs;
    private List<LinkModel> supportLinks;
    private boolean isGiftCard;
    private boolean isSmsEnabled;
    private boolean showCardDetailsButton;
    private boolean hideManagePinFeature;
    private boolean showExtraTerms;
    private boolean showCardholderAgreements;
    private EverydayDealsModel everydayDeals;
    private ExtraTermsModel extraTerms;
    /**
     * Map of agreements keyed by string, which stays null when the input carries none.
     */
    private HashMap<String, AgreementModel> cardholderAgreements;

    public String getAppleStoreUrl() {
        return appleStoreUrl;
    }

    @Override
    public AuthType getAuthType() {
        return authType;
    }

    @Override
    public String getCardArtBaseUrl() {
        return cardArtBaseUrl;
    }

    public HashMap<String, Object> getCardholderAgreements() {
        // The intermediate wildcard cast is what lets the compiler accept the unchecked
        // conversion. The values remain AgreementModel instances, and the map is the same object.
        return (HashMap<String, Object>) (HashMap<?, ?>) cardholderAgreements;
    }

    public EverydayDealsModel getEverydayDeals() {
        return everydayDeals;
    }

    public ExtraTermsModel getExtraTerms() {
        return extraTerms;
    }

    public List<Object> getFaqs() {
        // Returns the TextModel list with its elements typed as Object, so callers must cast them
        // back before use.
        return (List<Object>) (List<?>) faqs;
    }

    public int getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public int getMinApiVersion() {
        return minApiVersion;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public List<SupportLinkEntity> getSupportLinks() {
        // Retypes the LinkModel list as SupportLinkEntity without copying the list or checking any
        // element.
        return (List<SupportLinkEntity>) (List<?>) supportLinks;
    }

    public String getSupportTitle() {
        return supportTitle;
    }

    public List<Object> getTerms() {
        // Returns the same list object as stored, typed as Object elements, just as getFaqs does.
        return (List<Object>) (List<?>) terms;
    }

    public int getTermsVersion() {
        return termsVersion;
    }

    @Override
    public boolean hideManagePinFeature() {
        return hideManagePinFeature;
    }

    @Override
    public boolean isGiftCard() {
        return isGiftCard;
    }

    @Override
    public boolean isPasswordless() {
        return isPasswordless;
    }

    @Override
    public boolean isPlasticClaimable() {
        return isPlasticClaimable;
    }

    @Override
    public boolean isSmsEnabled() {
        return isSmsEnabled;
    }

    @Override
    public boolean showCardDetailsButton() {
        return showCardDetailsButton;
    }

    public boolean showCardholderAgreements() {
        return showCardholderAgreements;
    }

    public boolean showExtraTerms() {
        return showExtraTerms;
    }
}
