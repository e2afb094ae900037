/*
 * An AccountSummary extended with hex colour strings, first and last transaction dates, and boxed
 * 3DS flags that may be null.
 */
package com.evvemex.sdk.pays.entity;

public interface Account extends AccountSummary {
    String getBackgroundHex();

    String getFirstTransactionDate();

    String getLastTransactionDate();

    String getPanHex();

    Boolean getIs3DSEnabled();

    Boolean getIs3DSEnrolled();
}
