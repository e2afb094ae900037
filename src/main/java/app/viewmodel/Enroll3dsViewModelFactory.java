/*
 * Produces an Enroll3dsViewModel from four dependencies: the gift card client, the payments SDK,
 * navigation and shared preferences. The providers are stored at construction and resolved anew on
 * every get(). get() passes the four values to newInstance and so to the view model constructor.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.Enroll3dsViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class Enroll3dsViewModelFactory implements Factory<Enroll3dsViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager that reaches the view model as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public Enroll3dsViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                     Provider<PaysSdk> paymentServiceProvider,
                                     Provider<NavigationManager> apiConfigProvider,
                                     Provider<SharedPreferences> preferencesProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Enroll3dsViewModel get() {
        // No provider is touched before this call. Each get() calls all four once, in parameter
        // order, and returns a new view model.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get());
    }

    public static Enroll3dsViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider) {
        return new Enroll3dsViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider);
    }

    /**
     * Takes resolved objects rather than providers, so the view model can be built directly from
     * existing instances. The four types are distinct, so a reordered constructor call does not
     * compile.
     */
    public static Enroll3dsViewModel newInstance(GiftCardClient giftCardService,
                                                 PaysSdk paymentService,
                                                 NavigationManager apiConfig,
                                                 SharedPreferences preferences) {
        return new Enroll3dsViewModel(giftCardService, paymentService, apiConfig, preferences);
    }
}
