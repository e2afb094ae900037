/*
 * Declares the dagger.android injector for WebViewFragment and the nested Factory that creates it.
 */
package app.di2;

import app.ui.WebViewFragment;

import dagger.android.AndroidInjector;

public interface WebViewFragmentInjector extends AndroidInjector<WebViewFragment> {
    interface Factory extends AndroidInjector.Factory<WebViewFragment> {
    }
}
