/*
 * Assembles a HomeViewModel out of eleven injected objects: a gift card client, the payments SDK,
 * navigation, preferences, three mappers, a transaction repository, a timestamp, analytics and the
 * visible-cards use case. The providers are kept from construction onward. get() pulls one value
 * from each and forwards them through newInstance to the view model constructor. create is a plain
 * static wrapper around the constructor, and newInstance lets code that already holds the eleven
 * objects build the view model with no providers involved.
 */
package app.viewmodel;

import app.analytics.Analytics;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.HomeViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.AccountMapper;
import app.factory.CardMapper;
import app.factory.PolicyMapper;
import app.factory.TransactionRepository;

import java.time.OffsetDateTime;

import javax.inject.Provider;

import app.navigation.NavigationManager;

import app.giftcards.visibility.VisibleCardsUseCase;

/**
 * Dagger factory for HomeViewModel, the widest here with eleven dependencies. Each get()
 * creates a new view model. Dagger selects each provider by its type, not by its field name, so
 * the names do not say what is injected.
 */
public final class CardViewModelFactory implements Factory<HomeViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies a NavigationManager, handed over as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies a CardMapper, handed over as currencyFormatter.
     */
    private final Provider<CardMapper> currencyFormatterProvider;

    /**
     * Supplies an AccountMapper, handed over as walletRepository.
     */
    private final Provider<AccountMapper> walletRepositoryProvider;

    private final Provider<TransactionRepository> transactionRepositoryProvider;

    /**
     * Read once per get(), so every HomeViewModel receives whatever OffsetDateTime the binding
     * returns at the moment it is built. Whether that is the current time or a fixed value depends
     * on how the binding is declared.
     */
    private final Provider<OffsetDateTime> timestampProvider;

    private final Provider<Analytics> analyticsProvider;

    /**
     * Supplies the VisibleCardsUseCase, handed over as policyRepository.
     */
    private final Provider<VisibleCardsUseCase> policyRepositoryProvider;

    /**
     * Supplies a PolicyMapper, handed over as cardRepository.
     */
    private final Provider<PolicyMapper> cardRepositoryProvider;

    /**
     * Only stores the providers and calls none of them, so no dependency is created until get()
     * runs.
     */
    public CardViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                Provider<PaysSdk> paymentServiceProvider,
                                Provider<NavigationManager> apiConfigProvider,
                                Provider<SharedPreferences> preferencesProvider,
                                Provider<CardMapper> currencyFormatterProvider,
                                Provider<AccountMapper> walletRepositoryProvider,
                                Provider<TransactionRepository> transactionRepositoryProvider,
                                Provider<OffsetDateTime> timestampProvider,
                                Provider<Analytics> analyticsProvider,
                                Provider<VisibleCardsUseCase> policyRepositoryProvider,
                                Provider<PolicyMapper> cardRepositoryProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.currencyFormatterProvider = currencyFormatterProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.timestampProvider = timestampProvider;
        this.analyticsProvider = analyticsProvider;
        this.policyRepositoryProvider = policyRepositoryProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
    }

    @Override
    public HomeViewModel get() {
        // Arguments are evaluated left to right, so the eleven providers are queried in the order
        // of newInstance's parameters. A provider that throws leaves the rest uncalled, and no
        // view model is made.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), currencyFormatterProvider.get(), walletRepositoryProvider.get(), transactionRepositoryProvider.get(), timestampProvider.get(), analyticsProvider.get(), policyRepositoryProvider.get(), cardRepositoryProvider.get());
    }

    /**
     * Only forwards to the constructor and adds no checks and no caching. Two calls give two
     * independent factories that share the same providers.
     */
    public static CardViewModelFactory create(Provider<GiftCardClient> giftCardServiceProvider,
                                              Provider<PaysSdk> paymentServiceProvider,
                                              Provider<NavigationManager> apiConfigProvider,
                                              Provider<SharedPreferences> preferencesProvider,
                                              Provider<CardMapper> currencyFormatterProvider,
                                              Provider<AccountMapper> walletRepositoryProvider,
                                              Provider<TransactionRepository> transactionRepositoryProvider,
                                              Provider<OffsetDateTime> timestampProvider,
                                              Provider<Analytics> analyticsProvider,
                                              Provider<VisibleCardsUseCase> policyRepositoryProvider,
                                              Provider<PolicyMapper> cardRepositoryProvider) {
        return new CardViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, currencyFormatterProvider, walletRepositoryProvider, transactionRepositoryProvider, timestampProvider, analyticsProvider, policyRepositoryProvider, cardRepositoryProvider);
    }

    /**
     * Parameter order must match HomeViewModel's constructor. The eleven types are all
     * distinct, so a reorder fails to compile rather than handing one dependency where another is
     * expected.
     */
    public static HomeViewModel newInstance(GiftCardClient giftCardService,
                                               PaysSdk paymentService, NavigationManager apiConfig,
                                               SharedPreferences preferences,
                                               CardMapper currencyFormatter,
                                               AccountMapper walletRepository,
                                               TransactionRepository transactionRepository,
                                               OffsetDateTime timestamp, Analytics analytics,
                                               VisibleCardsUseCase policyRepository,
                                               PolicyMapper cardRepository) {
        return new HomeViewModel(giftCardService, paymentService, apiConfig, preferences, currencyFormatter, walletRepository, transactionRepository, timestamp, analytics, policyRepository, cardRepository);
    }
}
