package app.di2;

import app.ui.DualAuthLoginFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for DualAuthLoginFragment; the Factory creates it per instance.
 */
public interface DualAuthLoginFragmentInjector extends AndroidInjector<DualAuthLoginFragment> {
    interface Factory extends AndroidInjector.Factory<DualAuthLoginFragment> { }
}
