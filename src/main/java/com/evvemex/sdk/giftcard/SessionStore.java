/*
 * Wraps the private preferences file that keeps the session between launches. writeSession records
 * the username, plus token, card JSON and offer JSON when a token is given. clearSession removes
 * token, cards and offers but keeps the username and the agreed terms version. Edits are committed
 * with apply(), so they reach disk asynchronously.
 */
package com.evvemex.sdk.giftcard;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SessionStore {

    public final SharedPreferences preferences;

    public SessionStore(@NonNull Context context) {
        preferences = context.getSharedPreferences(GiftCardConstants.PREFS, Context.MODE_PRIVATE);
    }

    public void clearSession() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(GiftCardConstants.PREFS_TOKEN_KEY);
        editor.remove(GiftCardConstants.PREFS_CARDS_KEY);
        editor.remove(GiftCardConstants.PREFS_OFFERS_KEY);
        editor.apply();
    }

    public void writeSession(
        String username,
        @Nullable String token,
        String cardJSON,
        String offersJSON
    ) {
        SharedPreferences.Editor editor = preferences.edit();

        // If the saved username does not match the username passed to the method, clear everything
        if (!preferences
            .getString(GiftCardConstants.PREFS_USERNAME_KEY, "")
            .equals(username)) {
            editor.remove(GiftCardConstants.PREFS_TOKEN_KEY);
            editor.remove(GiftCardConstants.PREFS_CARDS_KEY);
            editor.remove(GiftCardConstants.PREFS_OFFERS_KEY);
            editor.remove(GiftCardConstants.PREFS_AGREED_TERMS_VERSION_KEY);
            editor.remove(GiftCardConstants.PREFS_USERNAME_KEY);
        }

        editor.putString(GiftCardConstants.PREFS_USERNAME_KEY, username);

        // A null token means the session is not persisted
        if (token != null) {
            editor.putString(GiftCardConstants.PREFS_TOKEN_KEY, token)
                .putString(GiftCardConstants.PREFS_CARDS_KEY, cardJSON)
                .putString(GiftCardConstants.PREFS_OFFERS_KEY, offersJSON);
        }

        editor.apply();
    }
}
