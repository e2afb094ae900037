/*
 * Builds AccountDetailsViewModel for Dagger from five providers: the constructor or create stores
 * them, and each get() resolves all five and hands them to newInstance, which calls the view
 * model's constructor. Nothing is resolved before get(), and whether the dependencies are shared
 * is decided by their own bindings.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.AccountDetailsViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.factory.AccountMapper;
import app.navigation.NavigationManager;

/**
 * Dagger factory for AccountDetailsViewModel. Each get() builds a new view model.
 */
public final class AccountDetailsViewModelFactory implements Factory<AccountDetailsViewModel> {
    /**
     * Providers are bound by type, so these field names do not decide what each one supplies.
     */
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    private final Provider<NavigationManager> navigationManagerProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<AccountMapper> accountMapperProvider;

    public AccountDetailsViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                          Provider<PaysSdk> paymentServiceProvider,
                                          Provider<NavigationManager> navigationManagerProvider,
                                          Provider<SharedPreferences> preferencesProvider,
                                          Provider<AccountMapper> accountMapperProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.navigationManagerProvider = navigationManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.accountMapperProvider = accountMapperProvider;
    }

    @Override
    public AccountDetailsViewModel get() {
        // Providers are called left to right in constructor order; if one throws, the later ones
        // are skipped and no view model is returned.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), navigationManagerProvider.get(), preferencesProvider.get(), accountMapperProvider.get());
    }

    /**
     * Gives the same result as calling the constructor directly.
     */
    public static AccountDetailsViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> navigationManagerProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<AccountMapper> accountMapperProvider) {
        return new AccountDetailsViewModelFactory(giftCardServiceProvider, paymentServiceProvider, navigationManagerProvider, preferencesProvider, accountMapperProvider);
    }

    /**
     * Static, so a caller that already holds the five dependencies can build the view model
     * without providers.
     */
    public static AccountDetailsViewModel newInstance(GiftCardClient giftCardService,
                                                      PaysSdk paymentService,
                                                      NavigationManager navigationManager,
                                                      SharedPreferences preferences,
                                                      AccountMapper accountMapper) {
        // Order must match AccountDetailsViewModel's constructor; all five types differ, so
        // swapping two fails to compile.
        return new AccountDetailsViewModel(giftCardService, paymentService, navigationManager, preferences, accountMapper);
    }
}
