/*
 * Adapts AppModule.provideAnalytics to Dagger's Factory interface. create wraps a context
 * provider, and both get and provideInstance call the module, with checkNotNullFromProvides
 * throwing on null. Scoping is left to the caller; DaggerAppComponent wraps this factory in
 * DoubleCheck.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import app.analytics.Analytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<Analytics> {
    private final Provider<Context> contextProvider;

    public AnalyticsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Analytics get() {
        // Each call gets a context from the provider and calls AppModule again. Nothing is cached
        // here.
        return provideInstance(contextProvider.get());
    }

    public static AnalyticsFactory create(Provider<Context> contextProvider) {
        return new AnalyticsFactory(contextProvider);
    }

    public static Analytics provideInstance(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalytics(context));
    }
}
