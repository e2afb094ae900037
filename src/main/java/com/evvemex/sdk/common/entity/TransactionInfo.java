/*
 * Element type of the TransactionsEntity page's list, giving each transaction's date, description,
 * id, category and base amount.
 */
package com.evvemex.sdk.common.entity;

import java.util.Date;

public interface TransactionInfo {
    Date getDate();

    String getDescription();

    String getId();

    String getCategory();

    CurrencyAmount getBaseAmount();
}
