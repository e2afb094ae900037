package app.di2;

import f8.d_2;
import f8.g_2;

import v3.NavigationManager;

public final class NavigationManagerFactory implements d_2<NavigationManager> {
    @Override
    public NavigationManager get() {
        // Each call goes back to AppModule, because this factory caches nothing.
        return provideInstance();
    }

    public static NavigationManagerFactory create() {
        // Stateless, so one shared instance is used. It is created when InstanceHolder is first
        // loaded.
        return InstanceHolder.getInstance();
    }

    public static NavigationManager provideInstance() {
        return g_2.e(AppModule.INSTANCE.provideNavigationManager());
    }

    private static final class InstanceHolder {
        private static final NavigationManagerFactory INSTANCE = new NavigationManagerFactory();

        static NavigationManagerFactory getInstance() {
            return INSTANCE;
        }
    }
}
