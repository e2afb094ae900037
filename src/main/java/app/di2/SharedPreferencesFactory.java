/*
 * Dagger factory for SharedPreferences. Each get() fetches a Context from the provider and passes
 * it to AppModule.INSTANCE.provideSharedPreferences. ProgramSourceFactory takes a
 * SharedPreferences provider of the kind this class implements.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return provideInstance(contextProvider.get());
    }

    public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(contextProvider);
    }

    public static SharedPreferences provideInstance(Context context) {
        // A null SharedPreferences throws NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferences(context));
    }
}
