/*
 * Captures the generic List<CardModel> type so Gson can restore persisted cards.
 */
package com.evvemex.sdk.giftcard;

import com.evvemex.sdk.giftcard.model.CardModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CardListTypeToken extends TypeToken<List<CardModel>> {
    public CardListTypeToken() {
    }
}
