/*
 * Declares the dagger.android injector for SupportLinksFragment and the nested Factory that
 * creates it.
 */
package app.di2;

import app.ui.SupportLinksFragment;

import dagger.android.AndroidInjector;

public interface SupportLinksFragmentInjector extends AndroidInjector<SupportLinksFragment> {
    interface Factory extends AndroidInjector.Factory<SupportLinksFragment> { }
}
