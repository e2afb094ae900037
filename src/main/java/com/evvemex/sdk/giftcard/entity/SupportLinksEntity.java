/*
 * Wraps the list of support contacts, each a SupportLinkEntity.
 */
package com.evvemex.sdk.giftcard.entity;

import java.util.List;

public interface SupportLinksEntity {
    List<SupportLinkEntity> getSupportLinks();
}
