/*
 * Supplies a Scheduler taken from AppModule.INSTANCE.provideMainScheduler. It has the same shape
 * as SchedulerFactory: no inputs, a shared factory instance and a null check on each get().
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SecondarySchedulerFactory implements Factory<Scheduler> {
    @Override
    public Scheduler get() {
        return provideInstance();
    }

    public static SecondarySchedulerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static Scheduler provideInstance() {
        // Gives the same type as SchedulerFactory but from provideMainScheduler, so the two
        // must not be swapped.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainScheduler());
    }

    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM runs
         * once.
         */
        private static final SecondarySchedulerFactory INSTANCE = new SecondarySchedulerFactory();

        static SecondarySchedulerFactory getInstance() {
            return INSTANCE;
        }
    }
}
