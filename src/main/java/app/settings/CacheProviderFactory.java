/*
 * Supplies a CacheStore by passing the held SettingsModule and a Context from the provider to the
 * module's provideAppSettings method. The module is fixed at construction, while a Context is
 * fetched again on every get().
 */
package app.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheProviderFactory implements Factory<CacheStore> {
    private final SettingsModule module;

    private final Provider<Context> contextProvider;

    public CacheProviderFactory(SettingsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public CacheStore get() {
        return newInstance(module, contextProvider.get());
    }

    public static CacheProviderFactory create(SettingsModule module,
                                              Provider<Context> contextProvider) {
        return new CacheProviderFactory(module, contextProvider);
    }

    public static CacheStore newInstance(SettingsModule instance, Context context) {
        // checkNotNullFromProvides throws a NullPointerException when provideAppSettings returns
        // null, so get() never hands a null CacheStore to its caller.
        return Preconditions.checkNotNullFromProvides(instance.provideAppSettings(context));
    }
}
