package app.di2;

import app.ui.HomeFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HomeFragment; the Factory creates it per instance.
 */
public interface HomeFragmentInjector extends AndroidInjector<HomeFragment> {
    interface Factory extends AndroidInjector.Factory<HomeFragment> { }
}
