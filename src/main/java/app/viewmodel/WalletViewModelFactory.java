/*
 * Produces a WalletViewModel from an Android Context, a gift card client, the payments SDK, a
 * NavigationManager and shared preferences. The providers are saved at construction. Every get()
 * draws one value from each and hands them to newInstance, which calls the view model constructor
 * with the Context first.
 */
package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.WalletViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class WalletViewModelFactory implements Factory<WalletViewModel> {
    /**
     * The Context is drawn from this provider on each get(). Which Context the binding yields is
     * decided outside this factory.
     */
    private final Provider<Context> contextProvider;

    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager passed on as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public WalletViewModelFactory(Provider<Context> contextProvider,
                                  Provider<GiftCardClient> giftCardServiceProvider,
                                  Provider<PaysSdk> paymentServiceProvider,
                                  Provider<NavigationManager> apiConfigProvider,
                                  Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public WalletViewModel get() {
        // Providers run left to right, Context first. A failure in any of them ends get() before
        // the view model is built.
        return newInstance(contextProvider.get(), giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get());
    }

    public static WalletViewModelFactory create(Provider<Context> contextProvider,
                                                Provider<GiftCardClient> giftCardServiceProvider,
                                                Provider<PaysSdk> paymentServiceProvider,
                                                Provider<NavigationManager> apiConfigProvider,
                                                Provider<SharedPreferences> preferencesProvider) {
        return new WalletViewModelFactory(contextProvider, giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider);
    }

    /**
     * Accepts resolved objects, so the view model can be built without providers. All five
     * parameter types differ, so a reordered constructor call does not compile.
     */
    public static WalletViewModel newInstance(Context context, GiftCardClient giftCardService,
                                              PaysSdk paymentService, NavigationManager apiConfig,
                                              SharedPreferences preferences) {
        return new WalletViewModel(context, giftCardService, paymentService, apiConfig, preferences);
    }
}
