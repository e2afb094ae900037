package com.evvemex.stub;

/** Stands in for the gift-card backend (the SDK's GiftCardApi), from gift-card-seed.json. */
public final class GiftCardBackend {
    private final StubServer server;

    GiftCardBackend(StubServer server) {
        this.server = server;
    }

    /** The username that the token was issued to by a login, or null. */
    public String userForToken(String token) {
        return null;
    }
}
