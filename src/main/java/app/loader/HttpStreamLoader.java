package app.loader;

import a2.j_2;

import h2.g_2;
import h2.m_2;
import h2.n_2;
import h2.o_2;
import h2.r_2;

import java.io.InputStream;

import z1.f_2;

public class HttpStreamLoader implements n_2<g_2, InputStream> {

    /**
     * Timeout option, 2500 by default.
     */
    public static final f_2<Integer> TIMEOUT = f_2.f("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    private final m_2<g_2, g_2> urlCache;

    public static class Factory implements o_2<g_2, InputStream> {
        /**
         * One cache per Factory, shared by every loader it creates, so equal URLs across those
         * loaders resolve to a single instance.
         */
        private final m_2<g_2, g_2> urlCache = new m_2<>(500L);

        @Override
        public n_2<g_2, InputStream> c(r_2 multiFactory) {
            return new HttpStreamLoader(urlCache);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    public HttpStreamLoader(m_2<g_2, g_2> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public boolean a(g_2 model) {
        // Accepts every model.
        return true;
    }

    @Override
    public n_2.a_2<InputStream> b(
            g_2 model, int width, int height, z1.g_2 options
    ) {
        // Reuse an equal cached URL when there is one, otherwise cache this one.
        g_2 url = model;
        if (urlCache != null) {
            // Width and height are passed as 0, so the cache entry ignores the requested size.
            url = urlCache.a(model, 0, 0);
            if (url == null) {
                urlCache.b(model, 0, 0, model);
                url = model;
            }
        }
        // Read for each request, so each load can use a different timeout.
        int timeout = options.c(TIMEOUT);
        return new n_2.a_2<>(url, new j_2(url, timeout));
    }
}
