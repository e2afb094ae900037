/*
 * Supplies a ProgramPoliciesViewModel built from the gift card client, the payments SDK, a
 * NavigationManager, shared preferences and a PolicyMapper. The five providers are stored at
 * construction, resolved on each get() and forwarded through newInstance to the view model
 * constructor, so every request yields a new instance.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.ProgramPoliciesViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.PolicyMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class ProgramPoliciesViewModelFactory implements Factory<ProgramPoliciesViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager that becomes the apiConfig argument.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies the PolicyMapper that becomes the cardRepository argument.
     */
    private final Provider<PolicyMapper> cardRepositoryProvider;

    public ProgramPoliciesViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                           Provider<PaysSdk> paymentServiceProvider,
                                           Provider<NavigationManager> apiConfigProvider,
                                           Provider<SharedPreferences> preferencesProvider,
                                           Provider<PolicyMapper> cardRepositoryProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
    }

    @Override
    public ProgramPoliciesViewModel get() {
        // Providers are queried left to right. If any throws, those after it are not called and
        // the exception propagates out of get().
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), cardRepositoryProvider.get());
    }

    public static ProgramPoliciesViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<PolicyMapper> cardRepositoryProvider) {
        return new ProgramPoliciesViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, cardRepositoryProvider);
    }

    /**
     * Builds the view model from resolved values, so it works without providers. The five
     * parameter types are distinct, which keeps a reordered constructor call from compiling.
     */
    public static ProgramPoliciesViewModel newInstance(GiftCardClient giftCardService,
                                                       PaysSdk paymentService,
                                                       NavigationManager apiConfig,
                                                       SharedPreferences preferences,
                                                       PolicyMapper cardRepository) {
        return new ProgramPoliciesViewModel(giftCardService, paymentService, apiConfig, preferences, cardRepository);
    }
}
