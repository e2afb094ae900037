/*
 * Captures the generic List<OfferModel> type so Gson can restore persisted offers.
 */
package com.evvemex.sdk.giftcard;

import com.evvemex.sdk.giftcard.model.OfferModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OfferListTypeToken extends TypeToken<List<OfferModel>> {
    public OfferListTypeToken() {
    }
}
