package app.di2;

import f8.d_2;
import f8.g_2;

import r3.EnrollmentProvider;

public final class EnrollmentProviderFactory implements d_2<EnrollmentProvider> {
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
        return g_2.e(AppModule.INSTANCE.provideEnrollmentProvider());
    }

    private static final class InstanceHolder {
        private static final EnrollmentProviderFactory INSTANCE = new EnrollmentProviderFactory();

        static EnrollmentProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
