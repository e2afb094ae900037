package com.evvemex.app.view.widget;

import a3.Analytics;

public final class SupportLinkViewBinder {

    /**
     * Injects analytics by assigning the view's field directly.
     */
    public static void bindHandler(SupportLinkView view, Analytics analytics) {
        view.analytics = analytics;
    }

}
