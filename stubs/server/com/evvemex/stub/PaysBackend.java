package com.evvemex.stub;

/** Stands in for the pays (card account) backend (the SDK's AccountApi), from pays-seed.json. */
public final class PaysBackend {
    private final StubServer server;

    PaysBackend(StubServer server) {
        this.server = server;
    }
}
