package app.di2;

import app.ui.WalletFragment2;

import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for WalletFragment2; the Factory creates it per instance.
 */
public interface WalletFragment2Injector extends AndroidInjector<WalletFragment2> {
    interface Factory extends AndroidInjector.Factory<WalletFragment2> { }
}
