package app.loader;

import android.content.Context;
import android.net.Uri;

import h2.n_2;
import h2.o_2;
import h2.r_2;

import java.io.InputStream;

import k2.y_2;

import z1.g_2;

/**
 * Loads {@link InputStream}s for content {@code Uri}s when the requested size allows it
 * and the frame option is set to -1.
 */
public class ThumbnailUriLoader implements n_2<Uri, InputStream> {

    public static class Factory implements o_2<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> c(r_2 multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps the application context, so this loader holds no reference to the passed-in
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(Uri uri) {
        return b2.b_2.c(uri);
    }

    @Override
    public n_2.a_2<InputStream> b(
            Uri uri, int width, int height, g_2 options
    ) {
        // Both conditions must hold. If either one fails, null is returned and this loader
        // supplies no data.
        if (b2.b_2.d(width, height) && isUnsetOption(options)) {
            return new n_2.a_2<>(
                    new w2.b_2(uri), b2.c_2.g(context, uri));
        }
        return null;
    }

    private boolean isUnsetOption(g_2 options) {
        Long optionValue = options.c(y_2.d);
        // A missing option reads as null and counts as not set to -1. The null check also keeps
        // the unboxing from throwing.
        return optionValue != null && optionValue == -1;
    }
}
