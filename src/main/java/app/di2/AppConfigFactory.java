package app.di2;

import b3.AppConfig;

import f8.d_2;
import f8.g_2;

public final class AppConfigFactory implements d_2<AppConfig> {
    @Override
    public AppConfig get() {
        // Each call goes back to AppModule, because this factory caches nothing.
        return provideInstance();
    }

    public static AppConfigFactory create() {
        // Stateless, so one shared instance is used, created on first use.
        return InstanceHolder.getInstance();
    }

    public static AppConfig provideInstance() {
        return g_2.e(AppModule.INSTANCE.provideAppConfig());
    }

    private static final class InstanceHolder {
        private static final AppConfigFactory INSTANCE = new AppConfigFactory();

        static AppConfigFactory getInstance() {
            return INSTANCE;
        }
    }
}
