/*
 * Immutable holder that pairs a ProgramPolicyType with a list of integer program ids and exposes
 * the type as a string.
 */
package com.evvemex.sdk.giftcard.model;

import java.util.List;

public class AcceptProgramPolicyRequestModel {
    private final ProgramPolicyType type;
    private final List<Integer> programs;

    public AcceptProgramPolicyRequestModel(ProgramPolicyType type, List<Integer> programs) {
        this.type = type;
        this.programs = programs;
    }

    public List<Integer> getPrograms() {
        return programs;
    }

    public String getType() {
        return this.type.toString();
    }
}
