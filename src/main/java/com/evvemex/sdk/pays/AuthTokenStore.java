package com.evvemex.sdk.pays;

import e4.Logger;

import f4.TokenPreferences;
import f4.TokenStore;

import id.c_2;

import java.io.IOException;

class AuthTokenStore implements TokenStore {

    private final TokenPreferences tokenStore;
    private final c_2 cache;
    private final Logger logger;

    AuthTokenStore(TokenPreferences tokenStore, c_2 cache, Logger logger) {
        this.tokenStore = tokenStore;
        this.cache = cache;
        this.logger = logger;
    }

    public void setToken(String token) {
        tokenStore.setToken(token);
        logger.debug("Authorization token set");
    }

    /**
     * The token is cleared before the cache flush. An IOException from the flush is only logged,
     * so clear still finishes and logs the cleared message.
     */
    @Override
    public void clear() {
        tokenStore.setToken(null);
        try {
            cache.b();
        } catch (IOException e) {
            logger.error("Error flushing cache", e);
        }
        logger.debug("Authorization token cleared");
    }
}
