package app.di2;

import app.ui.CardClaimFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for CardClaimFragment; the Factory creates it per instance.
 */
public interface CardClaimFragmentInjector extends AndroidInjector<CardClaimFragment> {
    interface Factory extends AndroidInjector.Factory<CardClaimFragment> { }
}
