/*
 * Declares the dagger.android injector for WalletFragment and its nested Factory.
 */
package app.di2;

import app.ui.WalletFragment;

import dagger.android.AndroidInjector;

public interface WalletFragmentInjector extends AndroidInjector<WalletFragment> {
    interface Factory extends AndroidInjector.Factory<WalletFragment> {
    }
}
