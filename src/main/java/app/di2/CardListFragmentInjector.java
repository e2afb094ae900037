package app.di2;

import app.ui.CardListFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for CardListFragment; the Factory creates it per instance.
 */
public interface CardListFragmentInjector extends AndroidInjector<CardListFragment> {
    interface Factory extends AndroidInjector.Factory<CardListFragment> { }
}
