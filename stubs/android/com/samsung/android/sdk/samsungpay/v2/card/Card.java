package com.samsung.android.sdk.samsungpay.v2.card;

/** Stand-in for the Samsung Pay SDK's card in the wallet. */
public class Card {
    private final String cardId;

    public Card(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }
}
