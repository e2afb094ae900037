/*
 * Makes a PoliciesViewModel out of a gift card client, the payments SDK, a NavigationManager,
 * shared preferences, an AccountMapper and a PolicyMapper. The providers are captured when the
 * factory is built, through its constructor or the create wrapper. Each get() resolves all six
 * before newInstance calls the view model constructor with them.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.AccountMapper;
import app.factory.PolicyMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class PoliciesViewModelFactory implements Factory<PoliciesViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies a NavigationManager, which arrives in the view model as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies an AccountMapper, which arrives as walletRepository.
     */
    private final Provider<AccountMapper> walletRepositoryProvider;

    /**
     * Supplies a PolicyMapper, which arrives as cardRepository.
     */
    private final Provider<PolicyMapper> cardRepositoryProvider;

    public PoliciesViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                    Provider<PaysSdk> paymentServiceProvider,
                                    Provider<NavigationManager> apiConfigProvider,
                                    Provider<SharedPreferences> preferencesProvider,
                                    Provider<AccountMapper> walletRepositoryProvider,
                                    Provider<PolicyMapper> cardRepositoryProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
    }

    @Override
    public PoliciesViewModel get() {
        // Calls each provider once, in parameter order. Nothing is cached, so two get() calls
        // produce two view models, which share dependencies only where their bindings are scoped.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), walletRepositoryProvider.get(), cardRepositoryProvider.get());
    }

    public static PoliciesViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<AccountMapper> walletRepositoryProvider,
            Provider<PolicyMapper> cardRepositoryProvider) {
        return new PoliciesViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, walletRepositoryProvider, cardRepositoryProvider);
    }

    /**
     * Takes ready objects instead of providers. Since all six types differ, a mix-up in the
     * argument order of the constructor call is a compile error.
     */
    public static PoliciesViewModel newInstance(GiftCardClient giftCardService,
                                                PaysSdk paymentService,
                                                NavigationManager apiConfig,
                                                SharedPreferences preferences,
                                                AccountMapper walletRepository,
                                                PolicyMapper cardRepository) {
        return new PoliciesViewModel(giftCardService, paymentService, apiConfig, preferences, walletRepository, cardRepository);
    }
}
