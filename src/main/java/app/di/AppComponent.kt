/*
 * Lists the two objects the component fills directly, and a builder whose application must be set
 * before build creates the component.
 */
package app.di

import android.app.Application
import com.evvemex.app.EmlApplication
import com.evvemex.app.view.widget.SupportLinkView

/**
 * The app's dependency graph; [DaggerAppComponent] builds it.
 */
interface AppComponent {
    fun inject(application: EmlApplication)

    fun inject(view: SupportLinkView)

    interface Builder {
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
