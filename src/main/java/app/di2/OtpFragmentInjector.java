/*
 * Declares the dagger.android injector for OtpFragment and its nested Factory.
 */
package app.di2;

import app.ui.OtpFragment;

import dagger.android.AndroidInjector;

public interface OtpFragmentInjector extends AndroidInjector<OtpFragment> {
    interface Factory extends AndroidInjector.Factory<OtpFragment> {
    }
}
