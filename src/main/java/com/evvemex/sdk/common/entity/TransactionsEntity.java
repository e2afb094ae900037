package com.evvemex.sdk.common.entity;

import java.util.List;

/**
 * One page of an account's transactions.
 */
public interface TransactionsEntity {
    String getExternalAccountId();

    int getResultCount();

    int getResultOffset();

    int getTotalCount();

    List<TransactionInfo> getTransactions();
}
