/*
 * Supplies an OffsetDateTime from AppModule.INSTANCE.provideOffsetDateTime on each get(). The
 * factory has no inputs and is shared through its holder.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.time.OffsetDateTime;

public final class OffsetDateTimeFactory implements Factory<OffsetDateTime> {
    @Override
    public OffsetDateTime get() {
        return provideInstance();
    }

    public static OffsetDateTimeFactory create() {
        return InstanceHolder.getInstance();
    }

    public static OffsetDateTime provideInstance() {
        // Nothing is cached here, so each get() returns whatever provideOffsetDateTime returns at
        // that moment. A null value throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOffsetDateTime());
    }

    private static final class InstanceHolder {
        private static final OffsetDateTimeFactory INSTANCE = new OffsetDateTimeFactory();

        static OffsetDateTimeFactory getInstance() {
            return INSTANCE;
        }
    }
}
