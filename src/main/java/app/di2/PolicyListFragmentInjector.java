package app.di2;

import app.ui.PolicyListFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for PolicyListFragment; the Factory creates it per instance.
 */
public interface PolicyListFragmentInjector extends AndroidInjector<PolicyListFragment> {
    interface Factory extends AndroidInjector.Factory<PolicyListFragment> { }
}
