/*
 * Dagger factory for GiftCardClient. On each get() it fetches a Context from its provider and
 * passes it to AppModule.INSTANCE.provideGiftCardClient. The factory stores nothing but that
 * provider.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import com.evvemex.sdk.giftcard.GiftCardClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GiftCardClientFactory implements Factory<GiftCardClient> {
    private final Provider<Context> contextProvider;

    public GiftCardClientFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public GiftCardClient get() {
        return provideInstance(contextProvider.get());
    }

    public static GiftCardClientFactory create(Provider<Context> contextProvider) {
        // create builds a new factory on every call, because each one holds its own Context
        // provider.
        return new GiftCardClientFactory(contextProvider);
    }

    public static GiftCardClient provideInstance(Context context) {
        // A null client from the module throws NullPointerException here instead of reaching the
        // caller.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGiftCardClient(context));
    }
}
