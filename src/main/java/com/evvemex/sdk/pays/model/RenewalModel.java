/*
 * Read-only renewal record exposed through the Renewal interface, holding activation and issue
 * dates as strings plus an EMLRenewalStatus. Nothing in this class assigns them.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.EMLRenewalStatus;

import com.evvemex.sdk.pays.entity.Renewal;

@SuppressWarnings("unused")
public class RenewalModel implements Renewal {

    private String activatedDate;

    private String issuedDate;

    private EMLRenewalStatus status;

    public String getActivatedDate() {
        return activatedDate;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public EMLRenewalStatus getStatus() {
        return status;
    }
}
