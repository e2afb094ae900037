/*
 * Builds an AuthInterceptor whose logger uses the tag EML_API and logs only when logging is true.
 */
package network;

import core.Connectivity;
import core.LoggerFactory;

public final class AuthInterceptorFactory {
    private AuthInterceptorFactory() {
    }

    public static AuthInterceptor create(String subscriptionKey, Connectivity connectivity, boolean logging) {
        return new AuthInterceptor(subscriptionKey, connectivity, LoggerFactory.create("EML_API", logging));
    }
}
