/*
 * Creates a GiftActivationViewModel from a gift card client, the payments SDK, a
 * NavigationManager, shared preferences and analytics. Five providers are captured at
 * construction. get() resolves each once and forwards the values through newInstance, the only
 * code here that calls the view model constructor.
 */
package app.viewmodel;

import app.analytics.Analytics;

import android.content.SharedPreferences;

import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class GiftActivationViewModelFactory implements Factory<GiftActivationViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies a NavigationManager, which the view model receives as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Resolved on every get() like the rest, so each view model gets the Analytics instance the
     * binding returns at that time.
     */
    private final Provider<Analytics> analyticsProvider;

    public GiftActivationViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                          Provider<PaysSdk> paymentServiceProvider,
                                          Provider<NavigationManager> apiConfigProvider,
                                          Provider<SharedPreferences> preferencesProvider,
                                          Provider<Analytics> analyticsProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public GiftActivationViewModel get() {
        // Argument evaluation runs left to right, so analytics is fetched last. If an earlier
        // provider throws, analytics is never fetched and no view model is returned.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), analyticsProvider.get());
    }

    /**
     * A static route to the constructor, with the same parameters in the same order.
     */
    public static GiftActivationViewModelFactory create(Provider<GiftCardClient> giftCardServiceProvider,
                                                        Provider<PaysSdk> paymentServiceProvider,
                                                        Provider<NavigationManager> apiConfigProvider,
                                                        Provider<SharedPreferences> preferencesProvider,
                                                        Provider<Analytics> analyticsProvider) {
        return new GiftActivationViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, analyticsProvider);
    }

    /**
     * The five types are distinct, so swapping two arguments in the constructor call below would
     * not compile.
     */
    public static GiftActivationViewModel newInstance(GiftCardClient giftCardService,
                                                      PaysSdk paymentService,
                                                      NavigationManager apiConfig,
                                                      SharedPreferences preferences,
                                                      Analytics analytics) {
        return new GiftActivationViewModel(giftCardService, paymentService, apiConfig, preferences, analytics);
    }
}
