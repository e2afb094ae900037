package app.di2;

import f8.d_2;
import f8.g_2;

import n8.q_2;

public final class SecondarySchedulerFactory implements d_2<q_2> {
    @Override
    public q_2 get() {
        // Each call goes back to AppModule, because this factory caches nothing.
        return provideInstance();
    }

    public static SecondarySchedulerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static q_2 provideInstance() {
        // Gives the same type as SchedulerFactory but from provideSecondaryScheduler, so the two
        // must not be swapped.
        return g_2.e(AppModule.INSTANCE.provideSecondaryScheduler());
    }

    private static final class InstanceHolder {
        private static final SecondarySchedulerFactory INSTANCE = new SecondarySchedulerFactory();

        static SecondarySchedulerFactory getInstance() {
            return INSTANCE;
        }
    }
}
