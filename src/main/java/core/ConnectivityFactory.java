/*
 * Builds a Connectivity from a Context's connectivity service; the Connectivity constructor is
 * package-private, so code outside core goes through here.
 */
package core;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityFactory {
    private ConnectivityFactory() {
    }

    public static Connectivity create(Context context) {
        return new Connectivity((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
