/*
 * Application entry point: on create it turns on Crashlytics collection, tells Branch to expect a
 * delayed session start, then builds the Dagger component and injects itself so androidInjector()
 * can hand out the dispatching injector. It also relays verification codes: publishCode sets a
 * private event whose read-only LiveData view is verificationCode.
 */
package com.evvemex.app

import androidx.lifecycle.LiveData
import androidx.multidex.MultiDexApplication
import app.di.AppComponent
import app.di.DaggerAppComponent
import app.paging.SingleLiveEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.branch.referral.Branch
import javax.inject.Inject

open class EmlApplication : MultiDexApplication(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var applicationComponent: AppComponent
        private set
    private val codeEvent = SingleLiveEvent<String>()
    val verificationCode: LiveData<String>
        get() = codeEvent

    private fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Open and protected so a subclass can supply another component; onCreate calls it once and
     * keeps the result.
     */
    protected open fun createApplicationComponent(): AppComponent {
        return DaggerAppComponent.builder().application(this).build()
    }

    fun publishCode(code: String) {
        codeEvent.value = code
    }

    override fun onCreate() {
        super.onCreate()
        enableCrashlytics()
        Branch.expectDelayedSessionInitialization(true)
        Branch.getAutoInstance(this)
        // The component must be built before inject, and androidInjector stays uninitialized until
        // inject runs, so androidInjector() before onCreate would throw.
        applicationComponent = createApplicationComponent()
        applicationComponent.inject(this)
    }

    companion object
}
