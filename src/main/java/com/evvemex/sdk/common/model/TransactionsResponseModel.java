/*
 * Page of transactions returned for an account, with the offset of this page, the count of rows in
 * it, the overall total and the rows themselves.
 */
package com.evvemex.sdk.common.model;

import com.evvemex.sdk.common.entity.TransactionInfo;
import com.evvemex.sdk.common.entity.TransactionsEntity;

import java.util.Collections;
import java.util.List;

public class TransactionsResponseModel implements TransactionsEntity {

    private String externalAccountId;
    private int resultOffset;
    private int resultCount;
    private int totalCount;
    private List<TransactionModel> transactions;

    @Override
    public String getExternalAccountId() {
        return externalAccountId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getResultOffset() {
        return resultOffset;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TransactionInfo> getTransactions() {
        // A null list becomes an empty immutable list; otherwise the same list is returned without
        // a copy, cast through the raw type, which works because TransactionModel implements
        // TransactionInfo.
        return transactions == null
                ? Collections.emptyList()
                : (List<TransactionInfo>) (List) transactions;
    }

}
