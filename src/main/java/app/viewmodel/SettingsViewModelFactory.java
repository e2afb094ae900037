/*
 * Builds a SettingsViewModel from a gift card client, the payments SDK, a NavigationManager,
 * shared preferences, a SupportLinksMapper and analytics. The factory stores one provider for each
 * dependency, and every get() resolves all six once and passes them via newInstance to the view
 * model constructor. create mirrors the constructor, and newInstance serves callers that already
 * hold the objects.
 */
package app.viewmodel;

import app.analytics.Analytics;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.SettingsViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.SupportLinksMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager received as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies the SupportLinksMapper received as settingsStore. No other factory here takes this
     * type.
     */
    private final Provider<SupportLinksMapper> settingsStoreProvider;

    /**
     * Fetched on every get(), so each view model gets the Analytics value the binding yields at
     * that moment.
     */
    private final Provider<Analytics> analyticsProvider;

    public SettingsViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                    Provider<PaysSdk> paymentServiceProvider,
                                    Provider<NavigationManager> apiConfigProvider,
                                    Provider<SharedPreferences> preferencesProvider,
                                    Provider<SupportLinksMapper> settingsStoreProvider,
                                    Provider<Analytics> analyticsProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public SettingsViewModel get() {
        // Arguments are evaluated left to right, so a provider that throws stops the later
        // providers and the view model is never created.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), settingsStoreProvider.get(), analyticsProvider.get());
    }

    /**
     * Returns a new factory holding the given providers, with the same parameter order as the
     * constructor.
     */
    public static SettingsViewModelFactory create(Provider<GiftCardClient> giftCardServiceProvider,
                                                  Provider<PaysSdk> paymentServiceProvider,
                                                  Provider<NavigationManager> apiConfigProvider,
                                                  Provider<SharedPreferences> preferencesProvider,
                                                  Provider<SupportLinksMapper> settingsStoreProvider,
                                                  Provider<Analytics> analyticsProvider) {
        return new SettingsViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, settingsStoreProvider, analyticsProvider);
    }

    /**
     * With six distinct parameter types, an argument placed out of order in the constructor call
     * does not compile.
     */
    public static SettingsViewModel newInstance(GiftCardClient giftCardService,
                                                PaysSdk paymentService, NavigationManager apiConfig,
                                                SharedPreferences preferences,
                                                SupportLinksMapper settingsStore,
                                                Analytics analytics) {
        return new SettingsViewModel(giftCardService, paymentService, apiConfig, preferences, settingsStore, analytics);
    }
}
