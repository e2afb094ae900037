package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import formatter.EnrollmentProvider;

public final class EnrollmentProviderFactory implements Factory<EnrollmentProvider> {
    @Override
    public EnrollmentProvider get() {
        return provideInstance();
    }

    public static EnrollmentProviderFactory create() {
        // Stateless, so one shared instance is used. It is created when InstanceHolder is first
        // loaded.
        return InstanceHolder.getInstance();
    }

    public static EnrollmentProvider provideInstance() {
        // Each call goes back to AppModule, because this factory caches nothing.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEnrollmentProvider());
    }

    private static final class InstanceHolder {
        private static final EnrollmentProviderFactory INSTANCE = new EnrollmentProviderFactory();

        static EnrollmentProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
