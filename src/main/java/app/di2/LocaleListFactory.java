/*
 * Dagger factory for the list of Locales. Each get() passes a freshly fetched Context to
 * AppModule.INSTANCE.provideLocales and returns that list.
 */
package app.di2;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocaleListFactory implements Factory<List<Locale>> {
    private final Provider<Context> contextProvider;

    public LocaleListFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public List<Locale> get() {
        return provideInstance(contextProvider.get());
    }

    public static LocaleListFactory create(Provider<Context> contextProvider) {
        return new LocaleListFactory(contextProvider);
    }

    public static List<Locale> provideInstance(Context context) {
        // A null list from the module throws NullPointerException. An empty list passes the check.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocales(context));
    }
}
