/*
 * Glide ModelLoader that serves MediaStore image URIs through Glide's thumbnail fetcher. handles()
 * filters by URI type, and buildLoadData builds a fetcher only for a thumbnail-sized request. The
 * Factory passes each new loader the Context it was given.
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

import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream}s for local content {@code Uri}s when the requested size allows it.
 */
public class LocalContentUriLoader implements ModelLoader<Uri, InputStream> {

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        /**
         * Stored as passed. The loader converts it to the application context.
         */
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LocalContentUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private final Context context;

    public LocalContentUriLoader(Context context) {
        // Keeps the application context instead of the Context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(Uri uri) {
        // Video URIs and URIs outside MediaStore are rejected here.
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(
            Uri uri, int width, int height, Options options
    ) {
        // When MediaStoreUtil.isThumbnailSize rejects the size, null is returned and this loader supplies no data for
        // the request.
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            // The cache key is the URI alone, and the fetcher reads the image's thumbnail through
            // MediaStore.
            return new ModelLoader.LoadData<>(
                    new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }
}
