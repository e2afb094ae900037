/*
 * Dagger factory for ProgramSource, which needs a Context, SharedPreferences and AppConfig. get()
 * resolves all three providers and passes the values to AppModule.INSTANCE.provideProgramSource.
 * The factory keeps no ProgramSource between calls.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import b3.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.update.ProgramSource;

public final class ProgramSourceFactory implements Factory<ProgramSource> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<AppConfig> appConfigProvider;

    public ProgramSourceFactory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AppConfig> appConfigProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public ProgramSource get() {
        // Java evaluates arguments left to right. The providers are therefore resolved in the
        // order Context, SharedPreferences, AppConfig, once for each get().
        return provideInstance(contextProvider.get(), preferencesProvider.get(), appConfigProvider.get());
    }

    /**
     * In typical wiring the preferences and config providers come from SharedPreferencesFactory
     * and AppConfigFactory, but any Provider of those types works.
     */
    public static ProgramSourceFactory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AppConfig> appConfigProvider) {
        return new ProgramSourceFactory(contextProvider, preferencesProvider, appConfigProvider);
    }

    public static ProgramSource provideInstance(Context context, SharedPreferences preferences, AppConfig appConfig) {
        // A null ProgramSource throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProgramSource(context, preferences, appConfig));
    }
}
