package app.di2;

import android.content.Context;

import javax.inject.Provider;

import f8.d_2;
import f8.g_2;
import r3.EnrollmentStore;

public final class EnrollmentStoreFactory implements d_2<EnrollmentStore> {
    private final Provider<Context> contextProvider;

    public EnrollmentStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public EnrollmentStore get() {
        // Each call gets a context from the provider. Nothing is cached here.
        return provideInstance(contextProvider.get());
    }

    public static EnrollmentStoreFactory create(Provider<Context> contextProvider) {
        return new EnrollmentStoreFactory(contextProvider);
    }

    public static EnrollmentStore provideInstance(Context context) {
        // Calls the static AppModule method directly, not through INSTANCE as the other factories
        // do.
        return g_2.e(AppModule.provideEnrollmentStore(context));
    }
}
