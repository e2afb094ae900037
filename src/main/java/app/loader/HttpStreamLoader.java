/*
 * Glide ModelLoader that turns a GlideUrl into LoadData backed by an HttpUrlFetcher. It first
 * swaps the URL for an equal one already held in a shared ModelCache. The Factory owns that cache,
 * sized 500, and gives the same cache to each loader it builds. The fetcher's timeout comes from
 * the TIMEOUT option of each request.
 */
package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class HttpStreamLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Timeout option, 2500 by default.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * May be null when the loader is built directly. buildLoadData then uses the model as given.
     */
    private final ModelCache<GlideUrl, GlideUrl> urlCache;

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * There is one cache per Factory, so all loaders from the same factory share it.
         */
        private final ModelCache<GlideUrl, GlideUrl> urlCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpStreamLoader(urlCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public HttpStreamLoader(ModelCache<GlideUrl, GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Every GlideUrl is accepted. There is no scheme or host check here.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(
            GlideUrl model, int width, int height, Options options
    ) {
        // Reuse an equal cached URL when there is one, otherwise cache this one.
        GlideUrl url = model;
        if (urlCache != null) {
            // The cache key uses width and height 0, so the request size never splits entries. A
            // URL requested at 100x100 and at 200x200 maps to one cached GlideUrl.
            url = urlCache.get(model, 0, 0);
            if (url == null) {
                urlCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // Options.get returns the option's default of 2500 when the request did not set TIMEOUT.
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }
}
