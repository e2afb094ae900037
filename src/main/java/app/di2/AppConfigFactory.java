/*
 * Supplies the AppConfig binding to Dagger by calling AppModule.INSTANCE.provideAppConfig on each
 * get(). The factory needs no inputs, so create() hands out one shared factory object.
 */
package app.di2;

import b3.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigFactory implements Factory<AppConfig> {
    @Override
    public AppConfig get() {
        return provideInstance();
    }

    public static AppConfigFactory create() {
        return InstanceHolder.getInstance();
    }

    public static AppConfig provideInstance() {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
        // caller of get() receives a value or an exception, never null.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppConfig());
    }

    /**
     * The holder class is initialized on the first getInstance call, which is when INSTANCE is
     * built.
     */
    private static final class InstanceHolder {
        private static final AppConfigFactory INSTANCE = new AppConfigFactory();

        static AppConfigFactory getInstance() {
            return INSTANCE;
        }
    }
}
