/*
 * An OkHttp interceptor that fails at once when offline and otherwise rewrites each outgoing
 * request. It may redirect the scheme, host and port, sets the subscription key header, and adds a
 * bearer token when one is held. It then logs the method and URL and passes the request on. The
 * token is shared mutable state that setAuthToken may change from any thread.
 */
package network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.Connectivity;
import core.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the subscription key and, once set, the bearer token to every request. When the system
 * property eml.api.url is set, requests go to its scheme, host and port, keeping their path.
 */
public final class AuthInterceptor implements Interceptor {
    public static final String SUBSCRIPTION_KEY_HEADER = "X-Subscription-Key";
    public static final String API_URL_PROPERTY = "eml.api.url";

    private final String subscriptionKey;
    private final Connectivity connectivity;
    private final Logger logger;
    /**
     * Volatile so a token set on one thread is seen by requests on network threads; null means no
     * Authorization header.
     */
    @Nullable
    private volatile String authToken;

    AuthInterceptor(String subscriptionKey, Connectivity connectivity, Logger logger) {
        this.subscriptionKey = subscriptionKey;
        this.connectivity = connectivity;
        this.logger = logger;
    }

    public void setAuthToken(@Nullable String authToken) {
        this.authToken = authToken;
    }

    public boolean isAuthenticated() {
        return authToken != null;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Throwing IOException here fails the call as a network error before any request is built
        // or sent.
        if (!connectivity.isConnected()) {
            throw new IOException("No network connection");
        }
        Request request = chain.request();
        // header() replaces any existing value, so a subscription key set by the caller is
        // overwritten.
        Request.Builder builder = request.newBuilder()
            .url(target(request.url()))
            .header(SUBSCRIPTION_KEY_HEADER, subscriptionKey);
        // The volatile field is read once, so the null check and the header use the same token
        // even if setAuthToken runs in between.
        String token = authToken;
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        Request sent = builder.build();
        // Logs the rewritten URL, which is the one actually sent.
        logger.debug(sent.method() + " " + sent.url());
        return chain.proceed(sent);
    }

    private static HttpUrl target(HttpUrl url) {
        String setting = System.getProperty(API_URL_PROPERTY);
        // An unset or unparseable property leaves the URL unchanged; HttpUrl.parse returns null
        // for text it cannot parse.
        HttpUrl base = setting == null ? null : HttpUrl.parse(setting);
        if (base == null) {
            return url;
        }
        // Only scheme, host and port change: a property of http on localhost port 8080 turns an
        // https request for /v1/cards?x=1 into http on localhost:8080 with the same path and
        // query. If the property has no port, base.port() is the scheme's default, such as 80 for
        // http.
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
