/*
 * Four read-only string accessors that together identify an account; the interface adds no
 * behaviour.
 */
package com.evvemex.sdk.common.entity;

/**
 * Identifies one card account.
 */
public interface AccountReference {
    String getExternalAccountId();

    String getCompanyId();

    String getMDESConfigId();

    String getProcessor();
}
