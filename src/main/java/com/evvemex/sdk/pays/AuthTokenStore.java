/*
 * Holds the HTTP authorization state for the network layer: setToken hands the token to the
 * AuthInterceptor, and clear removes it and empties the OkHttp response cache.
 */
package com.evvemex.sdk.pays;

import core.Logger;

import java.io.IOException;

import network.AuthInterceptor;
import network.Session;

import okhttp3.Cache;

class AuthTokenStore implements Session {

    private final AuthInterceptor interceptor;
    private final Cache cache;
    private final Logger logger;

    AuthTokenStore(AuthInterceptor interceptor, Cache cache, Logger logger) {
        this.interceptor = interceptor;
        this.cache = cache;
        this.logger = logger;
    }

    public void setToken(String token) {
        interceptor.setAuthToken(token);
        logger.debug("Authorization token set");
    }

    @Override
    public void clear() {
        interceptor.setAuthToken(null);
        // The token is nulled before eviction, and a failing evictAll is only logged, so clear
        // still removes the token and never throws.
        try {
            cache.evictAll();
        } catch (IOException e) {
            logger.error("Error flushing cache", e);
        }
        logger.debug("Authorization token cleared");
    }
}
