package app.di2;

import app.ui.LostStolenFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for LostStolenFragment; the Factory creates it per instance.
 */
public interface LostStolenFragmentInjector extends AndroidInjector<LostStolenFragment> {
    interface Factory extends AndroidInjector.Factory<LostStolenFragment> { }
}
