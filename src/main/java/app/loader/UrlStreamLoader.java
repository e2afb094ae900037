package app.loader;

import h2.g_2;
import h2.n_2;
import h2.o_2;
import h2.r_2;

import java.io.InputStream;
import java.net.URL;

/**
 * Translates a {@link URL} into an {@link InputStream} by handing it to the URL model loader.
 */
public class UrlStreamLoader implements n_2<URL, InputStream> {
    private final n_2<g_2, InputStream> streamLoader;

    public static class Factory implements o_2<URL, InputStream> {
        @Override
        public n_2<URL, InputStream> c(r_2 multiFactory) {
            // The URL loader is looked up once, when this loader is created.
            return new UrlStreamLoader(multiFactory.d(g_2.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    public UrlStreamLoader(n_2<g_2, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }


    @Override
    public a_2<InputStream> b(URL url, int width, int height, z1.g_2 options) {
        // The URL is wrapped in a g_2, and the size and options are passed on unchanged.
        return streamLoader.b(new g_2(url), width, height, options);
    }

    @Override
    public boolean a(URL url) {
        // Accepts every URL.
        return true;
    }
}
