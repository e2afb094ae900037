/*
 * Builds a CardListViewModel from eight dependencies: a CardDisplayListUseCase, a
 * ShowHideCardUseCase, a FirstVisibleCardUseCase, a CardMapper, a gift card client, the payments
 * SDK, a NavigationManager and shared preferences. The three use cases come first and the gift
 * card client is fifth. Each get() resolves every provider once, in that order, and forwards the
 * values through newInstance to the view model constructor.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.app.domain.usecase.ShowHideCardUseCase;
import com.evvemex.app.viewmodel.CardListViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.CardMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

import app.giftcards.visibility.CardDisplayListUseCase;
import app.giftcards.visibility.FirstVisibleCardUseCase;

public final class ShowHideCardViewModelFactory implements Factory<CardListViewModel> {
    /**
     * Supplies the CardDisplayListUseCase, which newInstance receives as giftCardService. The
     * GiftCardClient comes from giftCardsProvider.
     */
    private final Provider<CardDisplayListUseCase> giftCardServiceProvider;

    private final Provider<ShowHideCardUseCase> showHideCardUseCaseProvider;

    /**
     * Supplies the FirstVisibleCardUseCase passed as featureUseCase.
     */
    private final Provider<FirstVisibleCardUseCase> featureUseCaseProvider;

    /**
     * Supplies the CardMapper passed as currencyFormatter.
     */
    private final Provider<CardMapper> currencyFormatterProvider;

    private final Provider<GiftCardClient> giftCardsProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager passed as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public ShowHideCardViewModelFactory(Provider<CardDisplayListUseCase> giftCardServiceProvider,
                                        Provider<ShowHideCardUseCase> showHideCardUseCaseProvider,
                                        Provider<FirstVisibleCardUseCase> featureUseCaseProvider,
                                        Provider<CardMapper> currencyFormatterProvider,
                                        Provider<GiftCardClient> giftCardsProvider,
                                        Provider<PaysSdk> paymentServiceProvider,
                                        Provider<NavigationManager> apiConfigProvider,
                                        Provider<SharedPreferences> preferencesProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.showHideCardUseCaseProvider = showHideCardUseCaseProvider;
        this.featureUseCaseProvider = featureUseCaseProvider;
        this.currencyFormatterProvider = currencyFormatterProvider;
        this.giftCardsProvider = giftCardsProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public CardListViewModel get() {
        // Makes eight provider calls, evaluated left to right. An exception from one leaves the
        // later providers uncalled, and no view model is created. Each successful call returns a
        // distinct CardListViewModel.
        return newInstance(giftCardServiceProvider.get(), showHideCardUseCaseProvider.get(), featureUseCaseProvider.get(), currencyFormatterProvider.get(), giftCardsProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get());
    }

    public static ShowHideCardViewModelFactory create(
            Provider<CardDisplayListUseCase> giftCardServiceProvider,
            Provider<ShowHideCardUseCase> showHideCardUseCaseProvider,
            Provider<FirstVisibleCardUseCase> featureUseCaseProvider,
            Provider<CardMapper> currencyFormatterProvider,
            Provider<GiftCardClient> giftCardsProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider) {
        return new ShowHideCardViewModelFactory(giftCardServiceProvider, showHideCardUseCaseProvider, featureUseCaseProvider, currencyFormatterProvider, giftCardsProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider);
    }

    /**
     * Parameter order must follow the CardListViewModel constructor. The eight types are distinct,
     * so an argument moved in the constructor call fails to compile rather than slipping through.
     */
    public static CardListViewModel newInstance(CardDisplayListUseCase giftCardService,
                                                ShowHideCardUseCase showHideCardUseCase,
                                                FirstVisibleCardUseCase featureUseCase,
                                                CardMapper currencyFormatter,
                                                GiftCardClient giftCards, PaysSdk paymentService,
                                                NavigationManager apiConfig,
                                                SharedPreferences preferences) {
        return new CardListViewModel(giftCardService, showHideCardUseCase, featureUseCase, currencyFormatter, giftCards, paymentService, apiConfig, preferences);
    }
}
