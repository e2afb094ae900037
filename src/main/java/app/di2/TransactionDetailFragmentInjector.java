/*
 * Declares the dagger.android injector for TransactionDetailFragment and the nested Factory that
 * creates it.
 */
package app.di2;

import app.ui.TransactionDetailFragment;

import dagger.android.AndroidInjector;

public interface TransactionDetailFragmentInjector extends AndroidInjector<TransactionDetailFragment> {
    interface Factory extends AndroidInjector.Factory<TransactionDetailFragment> {
    }
}
