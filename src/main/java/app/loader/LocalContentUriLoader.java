package app.loader;

import android.content.Context;
import android.net.Uri;

import h2.n_2;
import h2.o_2;
import h2.r_2;

import java.io.InputStream;

import z1.g_2;

/**
 * Loads {@link InputStream}s for local content {@code Uri}s when the requested size allows it.
 */
public class LocalContentUriLoader implements n_2<Uri, InputStream> {

    public static class Factory implements o_2<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> c(r_2 multiFactory) {
            return new LocalContentUriLoader(context);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    private final Context context;

    public LocalContentUriLoader(Context context) {
        // Keeps the application context, so this loader holds no reference to the passed-in
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(Uri uri) {
        return b2.b_2.a(uri);
    }

    @Override
    public n_2.a_2<InputStream> b(
            Uri uri, int width, int height, g_2 options
    ) {
        // When b2.b_2.d rejects the size, null is returned and this loader supplies no data for
        // the request.
        if (b2.b_2.d(width, height)) {
            return new n_2.a_2<>(
                    new w2.b_2(uri), b2.c_2.f(context, uri));
        }
        return null;
    }
}
