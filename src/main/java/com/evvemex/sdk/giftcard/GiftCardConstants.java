/*
 * Holds the preferences file name and key names used by SessionStore and SessionManager, plus SDK
 * identity and log tag strings.
 */
package com.evvemex.sdk.giftcard;

final class GiftCardConstants {

    private GiftCardConstants() {
    }


    static final String PREFS = "eml_gift_card_shared_prefs";
    static final String PREFS_USERNAME_KEY = "username";
    static final String PREFS_TOKEN_KEY = "token";
    static final String PREFS_CARDS_KEY = "cards";
    static final String PREFS_OFFERS_KEY = "offers";
    /**
     * Removed only when writeSession sees a different username; clearSession keeps it.
     */
    static final String PREFS_AGREED_TERMS_VERSION_KEY = "agreed_terms_version";

    static final String SDK_NAME = "com.evvemex.sdk.giftcard";
    static final String SDK_VERSION = "3.3.2";
    static final String LOG_TAG = "GIFT_CARD_SDK";
}
