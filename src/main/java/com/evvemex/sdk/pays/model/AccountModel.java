/*
 * Full account record that adds display, card, 3DS, transaction-date and link fields to the
 * summary fields inherited from AccountSummaryModel. Each field is exposed through a read-only
 * getter typed as an entity interface. No field is assigned in the class itself, so every value
 * must be filled in from outside. Unset objects read as null, network as 0 and compliant as false.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.Account;
import com.evvemex.sdk.pays.entity.FreeText;
import com.evvemex.sdk.pays.entity.Renewal;

public class AccountModel extends AccountSummaryModel implements Account {

    private String accountExpirationDate;

    private String backgroundHex;

    private String displayName;

    private FreeModel freeText;

    /**
     * Boxed so an absent value stays null; callers unboxing it to boolean get a
     * NullPointerException in that case.
     */
    private Boolean is3DSEnabled;

    private Boolean is3DSEnrolled;

    private String firstTransactionDate;

    private String lastTransactionDate;

    private String nameOnCard;

    private int network;

    private String panHex;

    private String pdsUrl;

    private String privacyPolicyUrl;

    private boolean compliant;

    public String getAccountExpirationDate() {
        return accountExpirationDate;
    }

    @Override
    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getFirstTransactionDate() {
        return firstTransactionDate;
    }

    public FreeText getFreeText() {
        return freeText;
    }

    @Override
    public Boolean getIs3DSEnabled() {
        return is3DSEnabled;
    }

    @Override
    public Boolean getIs3DSEnrolled() {
        return is3DSEnrolled;
    }

    @Override
    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public int getNetwork() {
        return network;
    }

    @Override
    public String getPanHex() {
        return panHex;
    }

    public String getPdsUrl() {
        return pdsUrl;
    }

    public String getPrivacyPolicyUrl()
    {
        return privacyPolicyUrl;
    }

    /**
     * Hands back the inherited renewal field typed as Renewal, so it is null when renewal is
     * unset.
     */
    public Renewal getRenewal() {
        return getRenewalModel();
    }

    public boolean isCompliant() {
        return compliant;
    }

    // reads the renewal field declared on AccountSummaryModel
    public RenewalModel getRenewalModel() {
        return renewal;
    }
}
