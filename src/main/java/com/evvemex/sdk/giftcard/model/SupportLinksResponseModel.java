/*
 * Holds the support link list and exposes it through the entity interface.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.SupportLinkEntity;
import com.evvemex.sdk.giftcard.entity.SupportLinksEntity;

import java.util.List;

public class SupportLinksResponseModel implements SupportLinksEntity {

    private List<LinkModel> supportLinks = null;

    public SupportLinksResponseModel() {
    }

    public SupportLinksResponseModel(List<LinkModel> supportLinks) {
        this.supportLinks = supportLinks;
    }

    @Override
    public List<SupportLinkEntity> getSupportLinks() {
        // The double cast through raw List returns the same list object typed as
        // SupportLinkEntity; it is null after the no-arg constructor.
        return (List<SupportLinkEntity>) (List) supportLinks;
    }
}
