/*
 * Holds the in-memory login state shared by the client, the response handler and the auth
 * interceptor, and mirrors it to SessionStore. The constructor restores username, token, cards and
 * offers from preferences and hands the token to the interceptor. It then clears everything if the
 * restored state is inconsistent. saveSession updates memory and the interceptor first and then
 * writes storage. clear() drops the interceptor token, stored token, cards, offers and policies,
 * and also evicts the HTTP cache.
 */
package com.evvemex.sdk.giftcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvemex.sdk.giftcard.model.CardModel;
import com.evvemex.sdk.giftcard.model.OfferModel;
import com.google.gson.Gson;

import core.Logger;

import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity;

import java.io.IOException;
import java.util.List;

import network.AuthInterceptor;
import network.Session;

import okhttp3.Cache;

public final class SessionManager implements Session {

    public final AuthInterceptor authenticator;
    public final SessionStore store;
    public final Cache httpCache;
    public final Logger logger;
    @NonNull
    public final Gson gson;

    /**
     * Set only through GiftCardClientImpl.savePolicies; empty on every launch.
     */
    @Nullable public PolicyGroupsEntity programPolicies;
    @Nullable public String token;
    @Nullable public String username;
    @Nullable public List<CardModel> cards;
    @Nullable public List<OfferModel> offers;

    public SessionManager(
        @NonNull AuthInterceptor authenticator,
        @NonNull SessionStore store,
        @NonNull Cache httpCache,
        @NonNull Logger logger,
        @NonNull Gson gson
    ) {
        this.authenticator = authenticator;
        this.store = store;
        this.httpCache = httpCache;
        this.logger = logger;
        this.gson = gson;

        // Policies are not persisted.
        this.programPolicies = null;

        this.username = store.preferences.getString(GiftCardConstants.PREFS_USERNAME_KEY, null);
        this.token = store.preferences.getString(GiftCardConstants.PREFS_TOKEN_KEY, null);

        // Handing the restored token to the interceptor lets isLoggedIn report true after a
        // restart without a new login.
        if (this.token != null) {
            authenticator.setAuthToken(token);
        }

        String cardJSON = store.preferences.getString(GiftCardConstants.PREFS_CARDS_KEY, null);

        if (cardJSON != null) {
            this.cards = gson.fromJson(cardJSON, new CardListTypeToken().getType());
        }

        String offersJSON = store.preferences.getString(GiftCardConstants.PREFS_OFFERS_KEY, null);

        if (offersJSON != null) {
            this.offers = gson.fromJson(offersJSON, new OfferListTypeToken().getType());
        }

        // If something is wrong, clear everything
        if (authenticator.isAuthenticated() && (token == null || token.isBlank() || cards == null || cards.stream()
            .anyMatch(c -> c.getProgramId() == -1))) {
            clear();
        }
    }

    @Override
    public void clear() {
        // The token field is left as it was, so getAuthToken keeps returning the last token after
        // logout while the interceptor no longer has it.
        authenticator.setAuthToken(null);
        store.clearSession();
        this.cards = null;
        this.offers = null;
        this.username = null;
        this.programPolicies = null;

        try {
            // A failure to evict is only logged; the rest of the session is already cleared by
            // then.
            httpCache.evictAll();
        } catch (IOException e) {
            logger.error("Error flushing cache", e);
        }

        logger.debug("Authorization token cleared");
    }

    public void saveSession(
        @NonNull String token,
        @NonNull String username,
        @Nullable List<CardModel> cards,
        @Nullable List<OfferModel> offers,
        boolean persist
    ) {
        this.cards = cards;
        this.offers = offers;
        this.username = username;
        this.token = token;
        authenticator.setAuthToken(token);

        // With persist false, token, cards and offers are passed as null, so only the username is
        // written; cards and offers are serialized to JSON only when persisting.
        store.writeSession(
            username,
            persist ? token : null,
            cards != null && persist ? gson.toJson(cards) : null,
            offers != null && persist ? gson.toJson(offers) : null
        );

        logger.debug("Authorization token set, persisted: " + persist);
    }
}
