/*
 * Declares the dagger.android injector for AccountDetailsFragment and the nested Factory that
 * creates it.
 */
package app.di2;

import app.ui.AccountDetailsFragment;

import dagger.android.AndroidInjector;

public interface AccountDetailsFragmentInjector extends AndroidInjector<AccountDetailsFragment> {
    interface Factory extends AndroidInjector.Factory<AccountDetailsFragment> { }
}
