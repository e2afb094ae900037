/*
 * A money value: a double amount paired with its string code.
 */
package com.evvemex.sdk.common.entity;

public interface CurrencyAmount {
    double getAmount();

    String getCode();
}
