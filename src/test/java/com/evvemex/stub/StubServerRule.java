package com.evvemex.stub;

import org.junit.rules.ExternalResource;

/** Starts a fresh local server for each test and points the app's API setting at it. */
public final class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer().start(0);
        System.setProperty("eml.api.url", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("eml.api.url");
        server.stop();
    }
}
