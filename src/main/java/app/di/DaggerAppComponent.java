/*
 * Wires the app by hand. The constructor turns each factory into a Provider and wraps the app-wide
 * ones in DoubleCheck, so their first get is cached. It then fills a class-to-injector map, which
 * becomes the DispatchingAndroidInjector. Activities and fragments get their fields through the
 * private inject methods named in that map, and the view model map is built lazily, on the first
 * request for the ViewModelFactory. Build it through builder(), set the application, then call
 * build(); inject(EmlApplication) hands the dispatcher to the application.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.app.EmlApplication;
import com.evvemex.app.domain.usecase.ShowHideCardUseCase;
import com.evvemex.app.view.activity.LaunchActivity;
import com.evvemex.app.view.activity.MainActivity;
import com.evvemex.app.view.widget.SupportLinkView;
import com.evvemex.app.view.widget.SupportLinkViewBinder;
import com.evvemex.app.viewmodel.AccountDetailsViewModel;
import com.evvemex.app.viewmodel.AddressViewModel;
import com.evvemex.app.viewmodel.CardListViewModel;
import com.evvemex.app.viewmodel.Enroll3dsViewModel;
import com.evvemex.app.viewmodel.LoginViewModel2;
import com.evvemex.app.viewmodel.ProgramPoliciesViewModel;
import com.evvemex.app.viewmodel.SettingsViewModel;
import com.evvemex.app.viewmodel.WalletViewModel;
import com.evvemex.app.viewmodel.HomeViewModel;
import com.evvemex.sdk.giftcard.GiftCardClient;
import com.evvemex.sdk.giftcard.SessionStore;
import com.evvemex.sdk.pays.PaysSdk;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Provider;

import app.analytics.Analytics;
import app.di2.AccountDetailsFragmentInjector;
import app.di2.AnalyticsFactory;
import app.di2.AppConfigFactory;
import app.di2.AppModule;
import app.di2.CardClaimFragmentInjector;
import app.di2.CardListFragmentInjector;
import app.di2.ClaimFragmentInjector;
import app.di2.DualAuthLoginFragmentInjector;
import app.di2.Enroll3dsFragmentInjector;
import app.di2.DateFormatterFactory;
import app.di2.GiftCardClientFactory;
import app.di2.HomeFragmentInjector;
import app.di2.LaunchActivityInjector;
import app.di2.LocaleListFactory;
import app.di2.LoginFragmentInjector;
import app.di2.LostStolenFragmentInjector;
import app.di2.MainActivityInjector;
import app.di2.NavigationManagerFactory;
import app.di2.OffsetDateTimeFactory;
import app.di2.OtpFragmentInjector;
import app.di2.PaysServiceFactory;
import app.di2.PolicyListFragmentInjector;
import app.di2.ProgramSourceFactory;
import app.di2.SchedulerFactory;
import app.di2.SecondarySchedulerFactory;
import app.di2.SettingsFragmentInjector;
import app.di2.SharedPreferencesFactory;
import app.di2.SupportLinksFragmentInjector;
import app.di2.TransactionDetailFragmentInjector;
import app.di2.WalletFragmentInjector;
import app.di2.WebViewFragmentInjector;
import app.factory.AccountMapper;
import app.factory.AccountMapperFactory;
import app.factory.CardMapper;
import app.factory.CardMapperFactory;
import app.factory.ClientDetailsMapper;
import app.factory.ClientDetailsMapperFactory;
import app.factory.LinkMapperFactory;
import app.factory.LocaleSettingsFactory;
import app.factory.OffsetDateTimeMapperFactory;
import app.factory.PolicyMapper;
import app.factory.PolicyMapperFactory;
import app.factory.SupportLinksMapper;
import app.factory.SupportLinksMapperFactory;
import app.factory.TransactionRepository;
import app.factory.TransactionRepositoryFactory;
import app.giftcards.visibility.CardDisplayListUseCase;
import app.giftcards.visibility.FirstVisibleCardUseCase;
import app.giftcards.visibility.GetHiddenEaidsUseCase;
import app.giftcards.visibility.VisibleCardsUseCase;
import app.navigation.NavigationManager;
import app.settings.CacheProviderFactory;
import app.settings.CacheStore;
import app.settings.SettingsModule;
import app.singleton.PasswordValidator;
import app.ui.AccountDetailsFragment;
import app.ui.BaseBindingFragment;
import app.ui.CardClaimFragment;
import app.ui.CardListFragment;
import app.ui.ClaimFragment;
import app.ui.DualAuthLoginFragment;
import app.ui.Enroll3dsFragment;
import app.ui.HomeFragment;
import app.ui.LoginFragment;
import app.ui.LostStolenFragment;
import app.ui.OtpFragment;
import app.ui.PolicyListFragment;
import app.ui.SettingsFragment;
import app.ui.SupportLinksFragment;
import app.ui.TransactionDetailFragment;
import app.ui.WalletFragment;
import app.ui.WebViewFragment;
import config.Settings;
import app.viewmodel.AccountDetailsViewModelFactory;
import app.viewmodel.AddressViewModelFactory;
import app.viewmodel.CardRegistrationViewModel;
import app.viewmodel.CardRegistrationViewModelFactory;
import app.viewmodel.CardViewModelFactory;
import app.viewmodel.Enroll3dsViewModelFactory;
import app.viewmodel.GiftActivationViewModel;
import app.viewmodel.GiftActivationViewModelFactory;
import app.viewmodel.InAppUpdateViewModel;
import app.viewmodel.InAppUpdateViewModelFactory;
import app.viewmodel.LoginViewModelFactory;
import app.viewmodel.LostStolenViewModel;
import app.viewmodel.LostStolenViewModelFactory;
import app.viewmodel.PoliciesViewModel;
import app.viewmodel.PoliciesViewModelFactory;
import app.viewmodel.ProgramPoliciesViewModelFactory;
import app.viewmodel.SettingsViewModelFactory;
import app.viewmodel.ShowHideCardViewModelFactory;
import app.viewmodel.WalletViewModelFactory;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import io.reactivex.Scheduler;
import mappers.CardVisibilityStateMapper;

/**
 * The app's component, written out in the shape Dagger generates, from the factories in app/di2,
 * app/factory, app/settings and app/viewmodel. Scoped bindings (one instance for the whole app)
 * are wrapped in DoubleCheck. The io scheduler comes first and the main one second for the use
 * cases.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Holds the Application as the Context. Every context-taking factory below reads it, so it
     * must be assigned first in the constructor.
     */
    private final Provider<Context> contextProvider;

    private final Provider<GiftCardClient> giftCardClientProvider;

    private final Provider<PaysSdk> paysSdkProvider;

    private final Provider<NavigationManager> navigationManagerProvider;

    private final Provider<Analytics> analyticsProvider;

    private final Provider<SessionStore> sessionStoreProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<List<Locale>> localesProvider;

    /**
     * Set at declaration, before the constructor body runs, and not wrapped in DoubleCheck, so any
     * caching of the scheduler is up to its factory.
     */
    private final Provider<Scheduler> ioSchedulerProvider = SchedulerFactory.create();

    private final Provider<Scheduler> mainSchedulerProvider = SecondarySchedulerFactory.create();

    private final Provider<CacheStore> cacheStoreProvider;

    /**
     * A shared factory instance without DoubleCheck; whether each get returns the same mapper is
     * up to PolicyMapperFactory.
     */
    private final Provider<PolicyMapper> policyMapperProvider = PolicyMapperFactory.getInstance();

    /**
     * Filled once, on its first get, with a ViewModelFactory over the map from viewModelProviders;
     * every activity and fragment then receives that one factory.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Assigned last in the constructor. The fragment injectors read it back only when they run,
     * which is after construction has finished.
     */
    private final DispatchingAndroidInjector<Object> androidInjector;

    private DaggerAppComponent(Application application) {
        // InstanceFactory.create rejects a null instance, so building without first calling
        // application(...) fails here.
        contextProvider = InstanceFactory.create(application);
        // DoubleCheck memoizes the first get behind a lock. The gift card client, Pays SDK,
        // navigation manager, analytics, session store and cache store are each built once per
        // component, on first use.
        giftCardClientProvider = DoubleCheck.provider(GiftCardClientFactory.create(contextProvider));
        paysSdkProvider = DoubleCheck.provider(PaysServiceFactory.create(contextProvider));
        navigationManagerProvider = DoubleCheck.provider(NavigationManagerFactory.create());
        analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(contextProvider));
        // Built from the application directly rather than through contextProvider; it is scoped
        // the same way as the others.
        sessionStoreProvider = DoubleCheck.provider(() -> AppModule.INSTANCE.provideSessionStore(application));
        // Preferences and locales are left unscoped: each get goes back to its factory, and
        // nothing is cached in this class.
        preferencesProvider = SharedPreferencesFactory.create(contextProvider);
        localesProvider = LocaleListFactory.create(contextProvider);
        // A new SettingsModule is handed to the factory once, and DoubleCheck keeps the first
        // CacheStore built from it.
        cacheStoreProvider = DoubleCheck.provider(CacheProviderFactory.create(new SettingsModule(), contextProvider));
        // Deferred through a lambda, so viewModelProviders, which reads most fields, runs only
        // after the constructor has set them all.
        viewModelFactoryProvider = DoubleCheck.provider(() -> new ViewModelFactory(viewModelProviders()));

        // Each entry maps an exact class to a factory that ignores the instance it is given and
        // returns an injector; the casts pick the matching injector interface. Fragments that take
        // locales go through the two-argument injectFragment.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();
        bind(injectors, LaunchActivity.class,
                (LaunchActivityInjector.Factory) it -> (LaunchActivityInjector) this::injectLaunchActivity);
        bind(injectors, MainActivity.class,
                (MainActivityInjector.Factory) it -> (MainActivityInjector) this::injectMainActivity);
        bind(injectors, AccountDetailsFragment.class,
                (AccountDetailsFragmentInjector.Factory) it -> (AccountDetailsFragmentInjector) f -> injectFragment(f, f::setLocales));
        bind(injectors, CardClaimFragment.class,
                (CardClaimFragmentInjector.Factory) it -> (CardClaimFragmentInjector) f -> injectFragment(f, f::setLocales));
        bind(injectors, CardListFragment.class,
                (CardListFragmentInjector.Factory) it -> (CardListFragmentInjector) this::injectFragment);
        bind(injectors, ClaimFragment.class,
                (ClaimFragmentInjector.Factory) it -> (ClaimFragmentInjector) f -> injectFragment(f, f::setLocales));
        bind(injectors, DualAuthLoginFragment.class,
                (DualAuthLoginFragmentInjector.Factory) it -> (DualAuthLoginFragmentInjector) this::injectFragment);
        bind(injectors, Enroll3dsFragment.class,
                (Enroll3dsFragmentInjector.Factory) it -> (Enroll3dsFragmentInjector) f -> injectFragment(f, f::setLocales));
        bind(injectors, LoginFragment.class,
                (LoginFragmentInjector.Factory) it -> (LoginFragmentInjector) f -> injectFragment(f, f::setLocales));
        bind(injectors, LostStolenFragment.class,
                (LostStolenFragmentInjector.Factory) it -> (LostStolenFragmentInjector) this::injectFragment);
        bind(injectors, OtpFragment.class,
                (OtpFragmentInjector.Factory) it -> (OtpFragmentInjector) this::injectFragment);
        bind(injectors, PolicyListFragment.class,
                (PolicyListFragmentInjector.Factory) it -> (PolicyListFragmentInjector) this::injectFragment);
        bind(injectors, SettingsFragment.class,
                (SettingsFragmentInjector.Factory) it -> (SettingsFragmentInjector) this::injectFragment);
        bind(injectors, SupportLinksFragment.class,
                (SupportLinksFragmentInjector.Factory) it -> (SupportLinksFragmentInjector) this::injectFragment);
        bind(injectors, TransactionDetailFragment.class,
                (TransactionDetailFragmentInjector.Factory) it -> (TransactionDetailFragmentInjector) this::injectFragment);
        bind(injectors, WalletFragment.class,
                (WalletFragmentInjector.Factory) it -> (WalletFragmentInjector) this::injectFragment);
        bind(injectors, HomeFragment.class,
                (HomeFragmentInjector.Factory) it -> (HomeFragmentInjector) this::injectFragment);
        bind(injectors, WebViewFragment.class,
                (WebViewFragmentInjector.Factory) it -> (WebViewFragmentInjector) this::injectFragment);
        // The second map, keyed by class name strings, is empty, so this dispatcher has injectors
        // only for the exact classes bound above.
        androidInjector = DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap());
    }

    /**
     * Entry point: call application(...) on the result, then build().
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Tying Class<T> to Factory<T> turns a mismatched pair into a compile error. The stored
     * Provider returns the same factory object on every get.
     */
    private static <T> void bind(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors, Class<T> type,
                                 AndroidInjector.Factory<T> factory) {
        injectors.put(type, () -> factory);
    }

    /**
     * Called once, from the viewModelFactoryProvider lambda. The local providers here are
     * unscoped, so every get on them builds a new object.
     */
    private Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModelProviders() {
        Provider<CardMapper> cardMapper = CardMapperFactory.getInstance();
        Provider<ClientDetailsMapper> clientDetailsMapper = ClientDetailsMapperFactory.getInstance();
        Provider<SupportLinksMapper> supportLinksMapper = SupportLinksMapperFactory.create(LinkMapperFactory.getInstance());
        Provider<AccountMapper> accountMapper =
                AccountMapperFactory.create(contextProvider, localesProvider, OffsetDateTimeMapperFactory.getInstance());
        // Settings::new is a constructor reference used as a provider, so LocaleSettingsFactory
        // can make a Settings object whenever it asks for one.
        Provider<TransactionRepository> transactionRepository = TransactionRepositoryFactory.create(
                LocaleSettingsFactory.create(Settings::new, localesProvider));
        Provider<OffsetDateTime> offsetDateTime = OffsetDateTimeFactory.create();
        // A constructor reference as a Provider: each get makes a new PasswordValidator.
        Provider<PasswordValidator> passwordValidator = PasswordValidator::new;

        // Each get builds a new use case around the schedulers and the scoped cache store.
        // visibleCards.get() also builds a fresh GetHiddenEaidsUseCase, so the use cases share
        // only the singletons beneath them. Example: one cardDisplayList.get() plus one
        // showHideCard.get() creates two GetHiddenEaidsUseCase objects, one for each.
        Provider<GetHiddenEaidsUseCase> hiddenEaids = () -> new GetHiddenEaidsUseCase(
                ioSchedulerProvider.get(), mainSchedulerProvider.get(), cacheStoreProvider.get());
        Provider<VisibleCardsUseCase> visibleCards = () -> new VisibleCardsUseCase(
                ioSchedulerProvider.get(), mainSchedulerProvider.get(), giftCardClientProvider.get(), hiddenEaids.get());
        Provider<FirstVisibleCardUseCase> firstVisibleCard = () -> new FirstVisibleCardUseCase(
                ioSchedulerProvider.get(), mainSchedulerProvider.get(), visibleCards.get());
        // The visibility mapper receives the locale list as it stands at the moment this use case
        // is built.
        Provider<CardDisplayListUseCase> cardDisplayList = () -> new CardDisplayListUseCase(
                ioSchedulerProvider.get(), mainSchedulerProvider.get(), giftCardClientProvider.get(),
                paysSdkProvider.get(), hiddenEaids.get(), new CardVisibilityStateMapper(localesProvider.get()));
        Provider<ShowHideCardUseCase> showHideCard = () -> new ShowHideCardUseCase(
                ioSchedulerProvider.get(), mainSchedulerProvider.get(), cacheStoreProvider.get(), visibleCards.get());

        // Short aliases for the same providers; they add no instances and no scoping.
        Provider<GiftCardClient> gift = giftCardClientProvider;
        Provider<PaysSdk> pays = paysSdkProvider;
        Provider<NavigationManager> nav = navigationManagerProvider;
        Provider<SharedPreferences> prefs = preferencesProvider;

        // ViewModelFactory looks keys up by exact class. Each key must therefore be the class the
        // caller asks ViewModelProvider for, and the provider stored under it decides what gets
        // built, even where the factory's name differs from the key.
        Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> map = new HashMap<>();
        map.put(InAppUpdateViewModel.class, InAppUpdateViewModelFactory.create(
                ProgramSourceFactory.create(contextProvider, prefs, AppConfigFactory.create())));
        map.put(HomeViewModel.class, CardViewModelFactory.create(gift, pays, nav, prefs, cardMapper, accountMapper,
                transactionRepository, offsetDateTime, analyticsProvider, visibleCards, policyMapperProvider));
        map.put(CardRegistrationViewModel.class, CardRegistrationViewModelFactory.create(gift, pays, nav, prefs, cardMapper,
                policyMapperProvider, visibleCards));
        map.put(Enroll3dsViewModel.class, Enroll3dsViewModelFactory.create(gift, pays, nav, prefs));
        map.put(AccountDetailsViewModel.class, AccountDetailsViewModelFactory.create(gift, pays, nav, prefs,
                accountMapper));
        map.put(AddressViewModel.class, AddressViewModelFactory.create(gift, pays, nav, prefs,
                clientDetailsMapper, DateFormatterFactory.create()));
        map.put(LoginViewModel2.class, LoginViewModelFactory.create(gift, pays, nav, prefs, cardMapper,
                analyticsProvider, policyMapperProvider, visibleCards, passwordValidator));
        map.put(LostStolenViewModel.class, LostStolenViewModelFactory.create(gift, pays, nav, prefs,
                accountMapper, analyticsProvider));
        map.put(ProgramPoliciesViewModel.class, ProgramPoliciesViewModelFactory.create(gift, pays, nav, prefs,
                policyMapperProvider));
        map.put(SettingsViewModel.class, SettingsViewModelFactory.create(gift, pays, nav, prefs, supportLinksMapper,
                analyticsProvider));
        map.put(PoliciesViewModel.class, PoliciesViewModelFactory.create(gift, pays, nav, prefs, accountMapper,
                policyMapperProvider));
        // Receives the use-case providers rather than instances, so the factory decides when the
        // chains above are built.
        map.put(CardListViewModel.class, ShowHideCardViewModelFactory.create(cardDisplayList, showHideCard,
                firstVisibleCard, cardMapper, gift, pays, nav, prefs));
        map.put(GiftActivationViewModel.class, GiftActivationViewModelFactory.create(gift, pays, nav, prefs, analyticsProvider));
        // The only view model here that also takes the context.
        map.put(WalletViewModel.class, WalletViewModelFactory.create(contextProvider, gift, pays, nav, prefs));
        return map;
    }

    @Override
    public void inject(EmlApplication application) {
        // Stores the dispatcher on the application. This component offers no other path from the
        // application to the activity and fragment injectors.
        application.setAndroidInjector(androidInjector);
    }

    @Override
    public void inject(SupportLinkView view) {
        // The view is filled through SupportLinkViewBinder with the scoped Analytics, not through
        // setters on the view.
        SupportLinkViewBinder.bindHandler(view, analyticsProvider.get());
    }

    /**
     * LaunchActivity gets the scoped SDK clients and the shared view model factory; the policy
     * mapper comes from the unscoped provider.
     */
    private void injectLaunchActivity(LaunchActivity activity) {
        activity.setViewModelFactory(viewModelFactoryProvider.get());
        activity.setGiftSdk(giftCardClientProvider.get());
        activity.setPaysSdk(paysSdkProvider.get());
        activity.setPoliciesMapper(policyMapperProvider.get());
    }

    /**
     * MainActivity shares the scoped navigation manager with every fragment, and is the only
     * target here that receives the session store.
     */
    private void injectMainActivity(MainActivity activity) {
        activity.setNavigationManager(navigationManagerProvider.get());
        activity.setViewModelFactory(viewModelFactoryProvider.get());
        activity.setSessionStore(sessionStoreProvider.get());
    }

    /**
     * Base injection for every bound fragment. It sets DaggerFragment's injector field to this
     * same dispatcher, then sets the scoped navigation manager, view model factory and analytics.
     */
    private void injectFragment(BaseBindingFragment<?> fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, androidInjector);
        fragment.setNavigationManager(navigationManagerProvider.get());
        fragment.setViewModelFactory(viewModelFactoryProvider.get());
        fragment.setAnalytics(analyticsProvider.get());
    }

    /**
     * Runs the base injection first, then passes the current locale list to setLocales, which is
     * given as a method reference bound to the concrete fragment.
     */
    private void injectFragment(BaseBindingFragment<?> fragment, Consumer<List<Locale>> setLocales) {
        injectFragment(fragment);
        setLocales.accept(localesProvider.get());
    }

    /**
     * Holds the application until build. Calling build more than once creates separate components,
     * each with its own singletons.
     */
    private static final class Builder implements AppComponent.Builder {
        private Application application;

        @Override
        public Builder application(Application application) {
            // A later call replaces the stored application.
            this.application = application;
            return this;
        }

        @Override
        public AppComponent build() {
            // Passes the stored application, which is still null if application(...) was never
            // called.
            return new DaggerAppComponent(application);
        }
    }
}
