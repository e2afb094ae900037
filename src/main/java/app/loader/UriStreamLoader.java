package app.loader;

import android.net.Uri;

import h2.g_2;
import h2.n_2;
import h2.o_2;
import h2.r_2;

import j$.util.DesugarCollections;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https {@link Uri}s by handing them to the URL model loader.
 */
public class UriStreamLoader implements n_2<Uri, InputStream> {
    private final n_2<g_2, InputStream> urlLoader;
    /**
     * Matching is case-sensitive, so a scheme such as "HTTP" is not handled by this loader.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            DesugarCollections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public static class Factory implements o_2<Uri, InputStream> {

        @Override
        public n_2<Uri, InputStream> c(r_2 multiFactory) {
            n_2<g_2, InputStream> urlLoader = multiFactory.d(g_2.class, InputStream.class);
            return new UriStreamLoader(urlLoader);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    public UriStreamLoader(n_2<g_2, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }


    @Override
    public boolean a(Uri uri) {
        // A relative Uri has a null scheme, which the set never contains, so it is rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public a_2<InputStream> b(
            Uri uri, int width, int height, z1.g_2 options
    ) {
        // The Uri is passed on as its string form, with the size and options unchanged.
        return urlLoader.b(new g_2(uri.toString()), width, height, options);
    }
}
