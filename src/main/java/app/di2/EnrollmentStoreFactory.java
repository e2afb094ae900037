/*
 * Dagger factory for EnrollmentStore. Each get() fetches a Context from the injected provider and
 * passes it to the module method. The factory keeps no EnrollmentStore between calls.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import r3.EnrollmentStore;

public final class EnrollmentStoreFactory implements Factory<EnrollmentStore> {
    private final Provider<Context> contextProvider;

    public EnrollmentStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public EnrollmentStore get() {
        return provideInstance(contextProvider.get());
    }

    public static EnrollmentStoreFactory create(Provider<Context> contextProvider) {
        return new EnrollmentStoreFactory(contextProvider);
    }

    public static EnrollmentStore provideInstance(Context context) {
        // provideEnrollmentStore is reached as a static method rather than through
        // AppModule.INSTANCE. A null return throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.provideEnrollmentStore(context));
    }
}
