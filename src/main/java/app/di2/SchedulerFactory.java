/*
 * Supplies the Scheduler returned by AppModule.INSTANCE.provideIoScheduler. The factory has no
 * inputs, so create() returns one shared instance held by InstanceHolder.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerFactory implements Factory<Scheduler> {
    @Override
    public Scheduler get() {
        return provideInstance();
    }

    public static SchedulerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static Scheduler provideInstance() {
        // A null scheduler from the module throws NullPointerException on each get().
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIoScheduler());
    }

    private static final class InstanceHolder {
        private static final SchedulerFactory INSTANCE = new SchedulerFactory();

        static SchedulerFactory getInstance() {
            return INSTANCE;
        }
    }
}
