/*
 * Declares the dagger.android injector for MainActivity and the nested Factory that creates it.
 */
package app.di2;

import com.evvemex.app.view.activity.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivityInjector extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity>{
    }
}
