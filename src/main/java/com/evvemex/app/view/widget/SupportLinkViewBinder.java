/*
 * Injects an Analytics instance by assigning the view's analytics field directly.
 */
package com.evvemex.app.view.widget;

import app.analytics.Analytics;

public final class SupportLinkViewBinder {

    public static void bindHandler(SupportLinkView view, Analytics analytics) {
        view.analytics = analytics;
    }

}
