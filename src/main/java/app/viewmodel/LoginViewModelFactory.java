/*
 * Wires LoginViewModel2 from nine dependencies: a gift card client, the payments SDK, navigation,
 * shared preferences, a card mapper, analytics, a policy mapper, the visible-cards use case and a
 * password validator. The providers are fixed at construction, and get() resolves all nine in
 * order before handing them to newInstance. newInstance is the one spot that invokes the
 * LoginViewModel2 constructor, and it can also be called directly with ready objects.
 */
package app.viewmodel;

import app.analytics.Analytics;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.LoginViewModel2;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import app.factory.CardMapper;
import app.factory.PolicyMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

import app.singleton.PasswordValidator;

import app.giftcards.visibility.VisibleCardsUseCase;

/**
 * Dagger factory for LoginViewModel2. Each get() constructs a fresh view model. The nine providers
 * are matched by type, so a field's name does not tell what it supplies. Whether dependencies such
 * as the PasswordValidator are shared across view models depends on their own bindings.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel2> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager passed on as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies the CardMapper passed on as currencyFormatter.
     */
    private final Provider<CardMapper> currencyFormatterProvider;

    private final Provider<Analytics> analyticsProvider;

    /**
     * Supplies the PolicyMapper passed on as cardRepository.
     */
    private final Provider<PolicyMapper> cardRepositoryProvider;

    /**
     * Supplies the VisibleCardsUseCase passed on as transactionRepository.
     */
    private final Provider<VisibleCardsUseCase> transactionRepositoryProvider;

    /**
     * No other factory here takes a PasswordValidator.
     */
    private final Provider<PasswordValidator> passwordValidatorProvider;

    /**
     * Only stores the nine providers. None is called here, so nothing is created until the first
     * get().
     */
    public LoginViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                 Provider<PaysSdk> paymentServiceProvider,
                                 Provider<NavigationManager> apiConfigProvider,
                                 Provider<SharedPreferences> preferencesProvider,
                                 Provider<CardMapper> currencyFormatterProvider,
                                 Provider<Analytics> analyticsProvider,
                                 Provider<PolicyMapper> cardRepositoryProvider,
                                 Provider<VisibleCardsUseCase> transactionRepositoryProvider,
                                 Provider<PasswordValidator> passwordValidatorProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.currencyFormatterProvider = currencyFormatterProvider;
        this.analyticsProvider = analyticsProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.passwordValidatorProvider = passwordValidatorProvider;
    }

    @Override
    public LoginViewModel2 get() {
        // Java evaluates these arguments left to right, so passwordValidatorProvider is queried
        // last. If an earlier provider throws, the validator is never requested and the exception
        // reaches the caller of get().
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), currencyFormatterProvider.get(), analyticsProvider.get(), cardRepositoryProvider.get(), transactionRepositoryProvider.get(), passwordValidatorProvider.get());
    }

    /**
     * Forwards unchanged to the constructor and returns a new factory on each call.
     */
    public static LoginViewModelFactory create(Provider<GiftCardClient> giftCardServiceProvider,
                                               Provider<PaysSdk> paymentServiceProvider,
                                               Provider<NavigationManager> apiConfigProvider,
                                               Provider<SharedPreferences> preferencesProvider,
                                               Provider<CardMapper> currencyFormatterProvider,
                                               Provider<Analytics> analyticsProvider,
                                               Provider<PolicyMapper> cardRepositoryProvider,
                                               Provider<VisibleCardsUseCase> transactionRepositoryProvider,
                                               Provider<PasswordValidator> passwordValidatorProvider) {
        return new LoginViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, currencyFormatterProvider, analyticsProvider, cardRepositoryProvider, transactionRepositoryProvider, passwordValidatorProvider);
    }

    /**
     * The nine parameter types all differ, so an argument moved out of place in the constructor
     * call fails to compile instead of passing the wrong dependency.
     */
    public static LoginViewModel2 newInstance(GiftCardClient giftCardService,
                                              PaysSdk paymentService, NavigationManager apiConfig,
                                              SharedPreferences preferences,
                                              CardMapper currencyFormatter, Analytics analytics,
                                              PolicyMapper cardRepository,
                                              VisibleCardsUseCase transactionRepository,
                                              PasswordValidator passwordValidator) {
        return new LoginViewModel2(giftCardService, paymentService, apiConfig, preferences, currencyFormatter, analytics, cardRepository, transactionRepository, passwordValidator);
    }
}
