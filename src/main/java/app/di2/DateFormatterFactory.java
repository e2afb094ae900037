/*
 * Supplies the DateFormatter that AppModule provides, for Dagger. Both get and provideInstance ask
 * AppModule afresh on every call, and checkNotNullFromProvides throws if it gives null. create
 * always returns one shared factory, built when the holder class first loads.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import formatter.DateFormatter;

public final class DateFormatterFactory implements Factory<DateFormatter> {
    @Override
    public DateFormatter get() {
        return provideInstance();
    }

    public static DateFormatterFactory create() {
        return InstanceHolder.getInstance();
    }

    public static DateFormatter provideInstance() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDateFormatter());
    }

    private static final class InstanceHolder {
        private static final DateFormatterFactory INSTANCE = new DateFormatterFactory();

        static DateFormatterFactory getInstance() {
            return INSTANCE;
        }
    }
}
