package app.di2;

import f8.d_2;
import f8.g_2;

import n8.q_2;

public final class SchedulerFactory implements d_2<q_2> {
    @Override
    public q_2 get() {
        // Each call goes back to AppModule, because this factory caches nothing.
        return provideInstance();
    }

    public static SchedulerFactory create() {
        // Stateless, so one shared instance is used. It is created when InstanceHolder is first
        // loaded.
        return InstanceHolder.getInstance();
    }

    public static q_2 provideInstance() {
        return g_2.e(AppModule.INSTANCE.provideScheduler());
    }

    private static final class InstanceHolder {
        private static final SchedulerFactory INSTANCE = new SchedulerFactory();

        static SchedulerFactory getInstance() {
            return INSTANCE;
        }
    }
}
