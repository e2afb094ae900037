/*
 * Builds a CardRegistrationViewModel from seven dependencies: a gift card client, the payments
 * SDK, navigation, shared preferences, two mappers and the visible-cards use case. The providers
 * are stored once at construction, either directly or through the create method that only forwards
 * to the constructor. Each get() resolves all seven and hands them to newInstance. newInstance is
 * the one place in this file that calls the view model constructor, so get() and any caller with
 * ready objects build it the same way.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.CardMapper;
import app.factory.PolicyMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

import app.giftcards.visibility.VisibleCardsUseCase;

public final class CardRegistrationViewModelFactory implements Factory<CardRegistrationViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager passed on as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies a CardMapper, passed on as the currencyFormatter argument.
     */
    private final Provider<CardMapper> currencyFormatterProvider;

    /**
     * Supplies a PolicyMapper, passed on as cardRepository.
     */
    private final Provider<PolicyMapper> cardRepositoryProvider;

    /**
     * Supplies a VisibleCardsUseCase, passed on as transactionRepository.
     */
    private final Provider<VisibleCardsUseCase> transactionRepositoryProvider;

    public CardRegistrationViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                            Provider<PaysSdk> paymentServiceProvider,
                                            Provider<NavigationManager> apiConfigProvider,
                                            Provider<SharedPreferences> preferencesProvider,
                                            Provider<CardMapper> currencyFormatterProvider,
                                            Provider<PolicyMapper> cardRepositoryProvider,
                                            Provider<VisibleCardsUseCase> transactionRepositoryProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.currencyFormatterProvider = currencyFormatterProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
    }

    @Override
    public CardRegistrationViewModel get() {
        // Each provider is called exactly once per get(), in parameter order. A dependency bound
        // without a scope therefore yields a fresh object for every view model, while a scoped one
        // is shared. An exception from any provider stops construction before the later providers
        // run.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), currencyFormatterProvider.get(), cardRepositoryProvider.get(), transactionRepositoryProvider.get());
    }

    public static CardRegistrationViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<CardMapper> currencyFormatterProvider,
            Provider<PolicyMapper> cardRepositoryProvider,
            Provider<VisibleCardsUseCase> transactionRepositoryProvider) {
        return new CardRegistrationViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, currencyFormatterProvider, cardRepositoryProvider, transactionRepositoryProvider);
    }

    /**
     * All seven parameter types differ, so an argument swapped in the constructor call would not
     * compile.
     */
    public static CardRegistrationViewModel newInstance(GiftCardClient giftCardService,
                                                        PaysSdk paymentService,
                                                        NavigationManager apiConfig,
                                                        SharedPreferences preferences,
                                                        CardMapper currencyFormatter,
                                                        PolicyMapper cardRepository,
                                                        VisibleCardsUseCase transactionRepository) {
        return new CardRegistrationViewModel(giftCardService, paymentService, apiConfig, preferences, currencyFormatter, cardRepository, transactionRepository);
    }
}
