/*
 * Declares the dagger.android injector for SettingsFragment and the nested Factory that creates
 * it.
 */
package app.di2;

import app.ui.SettingsFragment;

import dagger.android.AndroidInjector;

public interface SettingsFragmentInjector extends AndroidInjector<SettingsFragment> {
    interface Factory extends AndroidInjector.Factory<SettingsFragment> { }
}
