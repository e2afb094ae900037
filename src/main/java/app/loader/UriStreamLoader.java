/*
 * Glide ModelLoader that accepts Uris with an http or https scheme. It delegates loading to the
 * GlideUrl-to-InputStream loader that the registry builds, converting each Uri to a GlideUrl on
 * the way. It adds no caching or fetching of its own.
 */
package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https {@link Uri}s by handing them to the URL model loader.
 */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> urlLoader;
    /**
     * Matching is exact and case-sensitive, so a scheme written as HTTP is rejected. The set
     * cannot be changed once the class is initialized.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The GlideUrl loader is looked up once, when this loader is built, from the same
            // MultiModelLoaderFactory.
            ModelLoader<GlideUrl, InputStream> urlLoader = multiFactory.build(GlideUrl.class, InputStream.class);
            return new UriStreamLoader(urlLoader);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public UriStreamLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }


    @Override
    public boolean handles(Uri uri) {
        // A Uri without a scheme gives null. The HashSet-backed set reports null as absent, so
        // such Uris are not handled.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri uri, int width, int height, Options options
    ) {
        // The Uri goes back to its string form for GlideUrl. Width, height and options pass
        // through unchanged, and the delegate's LoadData, even a null one, is returned as is.
        return urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }
}
