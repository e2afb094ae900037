/*
 * Dagger factory for PaysSdk. Each get() fetches a Context from the provider and passes it to
 * AppModule.INSTANCE.providePaysSdk. A null result throws NullPointerException.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import com.evvemex.sdk.pays.PaysSdk;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaysServiceFactory implements Factory<PaysSdk> {
    private final Provider<Context> contextProvider;

    public PaysServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PaysSdk get() {
        return provideInstance(contextProvider.get());
    }

    public static PaysServiceFactory create(Provider<Context> contextProvider) {
        // Every call returns a new factory bound to the given provider.
        return new PaysServiceFactory(contextProvider);
    }

    public static PaysSdk provideInstance(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePaysSdk(context));
    }
}
