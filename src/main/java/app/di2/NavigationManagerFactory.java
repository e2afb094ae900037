/*
 * Supplies NavigationManager from AppModule.INSTANCE.provideNavigationManager on each get(), with
 * no inputs. A null return throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.navigation.NavigationManager;

public final class NavigationManagerFactory implements Factory<NavigationManager> {
    @Override
    public NavigationManager get() {
        return provideInstance();
    }

    public static NavigationManagerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static NavigationManager provideInstance() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNavigationManager());
    }

    /**
     * Lazy holder: the shared factory is created when create() first calls getInstance.
     */
    private static final class InstanceHolder {
        private static final NavigationManagerFactory INSTANCE = new NavigationManagerFactory();

        static NavigationManagerFactory getInstance() {
            return INSTANCE;
        }
    }
}
