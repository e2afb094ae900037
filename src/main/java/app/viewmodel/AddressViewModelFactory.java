/*
 * Builds an AddressViewModel from six dependencies. The constructor, or the create method that
 * only wraps it, stores one Provider per dependency. Each get() then resolves every provider once
 * and passes the results to newInstance, which calls the view model's constructor. Because
 * newInstance takes already resolved values, a caller holding the objects themselves can build the
 * view model without any providers.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import com.evvemex.app.viewmodel.AddressViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.pays.PaysSdk;

import dagger.internal.Factory;

import formatter.DateFormatter;

import app.factory.ClientDetailsMapper;

import javax.inject.Provider;

import app.navigation.NavigationManager;

public final class AddressViewModelFactory implements Factory<AddressViewModel> {
    private final Provider<GiftCardClient> giftCardServiceProvider;

    private final Provider<PaysSdk> paymentServiceProvider;

    /**
     * Supplies the NavigationManager that newInstance receives as apiConfig.
     */
    private final Provider<NavigationManager> apiConfigProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Supplies the ClientDetailsMapper that newInstance receives as accountStore.
     */
    private final Provider<ClientDetailsMapper> accountStoreProvider;

    private final Provider<DateFormatter> dateFormatterProvider;

    public AddressViewModelFactory(Provider<GiftCardClient> giftCardServiceProvider,
                                   Provider<PaysSdk> paymentServiceProvider,
                                   Provider<NavigationManager> apiConfigProvider,
                                   Provider<SharedPreferences> preferencesProvider,
                                   Provider<ClientDetailsMapper> accountStoreProvider,
                                   Provider<DateFormatter> dateFormatterProvider) {
        this.giftCardServiceProvider = giftCardServiceProvider;
        this.paymentServiceProvider = paymentServiceProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.dateFormatterProvider = dateFormatterProvider;
    }

    @Override
    public AddressViewModel get() {
        // Java evaluates the arguments left to right, so the providers are queried in parameter
        // order. If one throws, the later ones are not called and no view model is created. Every
        // successful call yields a new AddressViewModel.
        return newInstance(giftCardServiceProvider.get(), paymentServiceProvider.get(), apiConfigProvider.get(), preferencesProvider.get(), accountStoreProvider.get(), dateFormatterProvider.get());
    }

    public static AddressViewModelFactory create(
            Provider<GiftCardClient> giftCardServiceProvider,
            Provider<PaysSdk> paymentServiceProvider,
            Provider<NavigationManager> apiConfigProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<ClientDetailsMapper> accountStoreProvider,
            Provider<DateFormatter> dateFormatterProvider) {
        return new AddressViewModelFactory(giftCardServiceProvider, paymentServiceProvider, apiConfigProvider, preferencesProvider, accountStoreProvider, dateFormatterProvider);
    }

    /**
     * The six parameter types are all distinct, so passing the values to the AddressViewModel
     * constructor in a different order fails to compile.
     */
    public static AddressViewModel newInstance(GiftCardClient giftCardService,
                                               PaysSdk paymentService, NavigationManager apiConfig,
                                               SharedPreferences preferences,
                                               ClientDetailsMapper accountStore,
                                               DateFormatter dateFormatter) {
        return new AddressViewModel(giftCardService, paymentService, apiConfig, preferences, accountStore, dateFormatter);
    }
}
