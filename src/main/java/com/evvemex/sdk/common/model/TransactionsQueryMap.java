/*
 * Builds the query parameters for a transactions request as an ordered map. The constructor fills
 * every key at once, and the LinkedHashMap keeps the keys in insertion order for anything that
 * iterates over them.
 */
package com.evvemex.sdk.common.model;

import com.evvemex.sdk.common.entity.AccountReference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Query parameters for a transactions request.
 */
public class TransactionsQueryMap extends LinkedHashMap<String, Object> {

    /**
     * accountReference must be non-null because it is dereferenced three times; null dates or a
     * null view type are stored as null values rather than being left out.
     */
    public TransactionsQueryMap(AccountReference accountReference,
                                int offset,
                                int limit,
                                Date startDate,
                                Date endDate,
                                @EMLTransactionViewType String transactionViewType,
                                boolean includeDiscount) {
        super();
        // The put order fixes the iteration order: eaid, cid, p, offset, limit, includeDiscount,
        // view_type, startDate, endDate.
        put(EAID, accountReference.getExternalAccountId());
        put(CID, accountReference.getCompanyId());
        put(P, accountReference.getProcessor());
        put(OFFSET, offset);
        put(LIMIT, limit);
        put(INCLUDE_DISCOUNT, includeDiscount);
        put(VIEW_TYPE, transactionViewType);
        put(START_DATE, startDate);
        put(END_DATE, endDate);
    }

    /**
     * Source-only marker: it is dropped at compile time and does not restrict the values the
     * annotated parameter accepts.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EMLTransactionViewType {
    }

    /**
     * Values for the view_type parameter.
     */
    public static final String SIMPLIFIED = "simplified";
    public static final String ALL = "all";
    /**
     * Company identifier.
     */
    private static final String CID = "cid";
    /**
     * External account identifier.
     */
    private static final String EAID = "eaid";
    /**
     * Processor.
     */
    private static final String P = "p";
    private static final String START_DATE = "startDate";
    private static final String END_DATE = "endDate";
    private static final String LIMIT = "limit";
    private static final String OFFSET = "offset";
    private static final String VIEW_TYPE = "view_type";
    private static final String INCLUDE_DISCOUNT = "includeDiscount";
}
