/*
 * Read-only holder of two maps, au and us, each keyed by string to a list of AgreementModel. Both
 * maps are returned as stored and are null when absent.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.ExtraTermsEntity;

import java.util.HashMap;
import java.util.List;

public class ExtraTermsModel implements ExtraTermsEntity {

    private HashMap<String, List<AgreementModel>> au;
    private HashMap<String, List<AgreementModel>> us;

    public HashMap<String, List<AgreementModel>> getAu() {
        return au;
    }
    public HashMap<String, List<AgreementModel>> getUs() {
        return us;
    }

}
