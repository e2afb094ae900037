package app.di2;

import app.ui.LoginFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for LoginFragment; the Factory creates it per instance.
 */
public interface LoginFragmentInjector extends AndroidInjector<LoginFragment> {
    interface Factory extends AndroidInjector.Factory<LoginFragment> { }
}
