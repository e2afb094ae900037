/*
 * One policy document of a program: its URI, ProgramPolicyType, company and program ids, and an
 * accepted flag.
 */
package com.evvemex.sdk.giftcard.entity;

import com.evvemex.sdk.giftcard.model.ProgramPolicyType;

public interface PolicyEntity {
    boolean getAccepted();

    String getCompanyId();

    ProgramPolicyType getType();

    int getProgramId();

    String getUri();
}
