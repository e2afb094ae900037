package app.di2;

import app.ui.Enroll3dsFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for Enroll3dsFragment; the Factory creates it per instance.
 */
public interface Enroll3dsFragmentInjector extends AndroidInjector<Enroll3dsFragment> {
    interface Factory extends AndroidInjector.Factory<Enroll3dsFragment> { }
}
