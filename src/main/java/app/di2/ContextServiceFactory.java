package app.di2;

import android.content.Context;

import javax.inject.Provider;

import a3.Analytics;
import f8.d_2;
import f8.g_2;

public final class ContextServiceFactory implements d_2<Analytics> {
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Analytics get() {
        // Each call gets a context from the provider and calls AppModule again. Nothing is cached
        // here.
        return provideInstance(contextProvider.get());
    }

    public static ContextServiceFactory create(Provider<Context> contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    public static Analytics provideInstance(Context context) {
        return g_2.e(AppModule.INSTANCE.provideAnalytics(context));
    }
}
