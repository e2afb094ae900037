/*
 * Backs SupportLinkEntity with three private fields; with no setters or constructor arguments,
 * each getter returns whatever its field holds, null by default.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.SupportLinkEntity;

public class LinkModel implements SupportLinkEntity {
    private String label;
    private String value;
    private String type;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getType() {
        return type;
    }
}
