/*
 * Constructs a LostStolenViewModel from a gift card client, the payments SDK, a NavigationManager,
 * shared preferences, an AccountMapper and analytics. The factory holds one provider per
 * dependency from construction and asks each for a value on every get(). The six values are routed
 * through newInstance into the view model constructor. create and the constructor take the same
 * providers in the same order.
 */
package app.viewmodel;

import app.analytics.Analytics;

import android.content.SharedPreferences;

import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.AccountMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class LostStolenViewModelFactory implements Factory<LostStolenViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager given to the view model as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies the AccountMapper given to the view model as walletRepository.
     */
    private final Provider<AccountMapper> walletRepositoryProvider;

    private final Provider<Analytics> analyticsProvider;

    public LostStolenViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                      Provider<PaysSdk> paymentServiceProvider,
                                      Provider<NavigationManager> apiConfigProvider,
                                      Provider<SharedPreferences> preferencesProvider,
                                      Provider<AccountMapper> walletRepositoryProvider,
                                      Provider<Analytics> analyticsProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public LostStolenViewModel get() {
        // Calls the six providers once each, left to right. An exception from any of them ends
        // get() before the view model exists. Every successful call yields a separate view model
        // instance.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), walletRepositoryProvider.get(), analyticsProvider.get());
    }

    public static LostStolenViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<AccountMapper> walletRepositoryProvider,
            Provider<Analytics> analyticsProvider) {
        return new LostStolenViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, walletRepositoryProvider, analyticsProvider);
    }

    /**
     * Usable without providers: a caller that already owns the six objects gets the same view
     * model that get() would build from them. The six types differ, so reordered arguments in the
     * constructor call do not compile.
     */
    public static LostStolenViewModel newInstance(GiftCardClient giftCardService,
                                                  PaysSdk paymentService,
                                                  NavigationManager apiConfig,
                                                  SharedPreferences preferences,
                                                  AccountMapper walletRepository,
                                                  Analytics analytics) {
        return new LostStolenViewModel(giftCardService, paymentService, apiConfig, preferences, walletRepository, analytics);
    }
}
