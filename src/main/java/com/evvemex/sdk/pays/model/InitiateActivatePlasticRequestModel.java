/*
 * Request for starting plastic activation, carrying a token id and a communication method. The
 * operation type is fixed and has no setter.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.EMLCommunicationMethod;

@SuppressWarnings("unused")
public class InitiateActivatePlasticRequestModel {

    /**
     * Set in the field declaration, so every instance carries this value whatever is passed to the
     * constructor.
     */
    private String operationType = "one_time_pass_code";

    private String tokenId;

    private EMLCommunicationMethod communicationMethod;

    public InitiateActivatePlasticRequestModel(String tokenId, EMLCommunicationMethod communicationMethod) {
        this.tokenId = tokenId;
        this.communicationMethod = communicationMethod;
    }

    public EMLCommunicationMethod getCommunicationMethod() {
        return communicationMethod;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getTokenId() {
        return tokenId;
    }
}
