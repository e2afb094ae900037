/*
 * Declares the dagger.android injector for ClaimFragment and its nested Factory.
 */
package app.di2;

import app.ui.ClaimFragment;

import dagger.android.AndroidInjector;

public interface ClaimFragmentInjector extends AndroidInjector<ClaimFragment> {
    interface Factory extends AndroidInjector.Factory<ClaimFragment> {
    }
}
