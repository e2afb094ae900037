/*
 * Declares the dagger.android injector for LaunchActivity and the nested Factory that creates it.
 */
package app.di2;

import com.evvemex.app.view.activity.LaunchActivity;

import dagger.android.AndroidInjector;

public interface LaunchActivityInjector extends AndroidInjector<LaunchActivity> {
    interface Factory extends AndroidInjector.Factory<LaunchActivity>{
    }
}
