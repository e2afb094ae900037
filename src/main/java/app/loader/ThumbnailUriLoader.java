/*
 * Glide ModelLoader for MediaStore video URIs that reads a video thumbnail through Glide's
 * ThumbFetcher. It answers only thumbnail-sized requests whose VideoDecoder.TARGET_FRAME option is
 * exactly -1. In every other case buildLoadData returns null and the loader supplies nothing.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream}s for content {@code Uri}s when the requested size allows it
 * and the frame option is set to -1.
 */
public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps the application context rather than the Context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(Uri uri) {
        // Only MediaStore video URIs are accepted. Image URIs and other URIs are rejected.
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(
            Uri uri, int width, int height, Options options
    ) {
        // Both conditions must hold: a thumbnail size and a frame value of -1. Otherwise the null
        // below is returned.
        if (MediaStoreUtil.isThumbnailSize(width, height) && isUnsetOption(options)) {
            return new ModelLoader.LoadData<>(
                    new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    private boolean isUnsetOption(Options options) {
        // Trace: -1L gives true, while 0L or 5000L gives false. A missing value gives null and
        // also false, and the null check keeps the unboxing in the comparison from throwing
        // NullPointerException.
        Long optionValue = options.get(VideoDecoder.TARGET_FRAME);
        return optionValue != null && optionValue == -1;
    }
}
