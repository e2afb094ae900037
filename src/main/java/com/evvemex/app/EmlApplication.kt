package com.evvemex.app

import androidx.lifecycle.LiveData
import app.di.AppComponent
import app.di.DaggerAppComponent
import app.paging.SingleLiveEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import d8.HasAndroidInjector
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

/**
 * androidInjector stays uninitialized until inject(this) in onCreate runs, so androidInjector()
 * must not be called before that.
 */
open class EmlApplication : h1.b_2(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var applicationComponent: AppComponent
        private set
    private val verificationCode = SingleLiveEvent<String>()

    private fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    fun getVerificationCode(): LiveData<String> {
        return verificationCode
    }

    /**
     * Open so that a subclass can supply a different component. The default is built with this
     * application.
     */
    protected open fun createApplicationComponent(): AppComponent {
        return DaggerAppComponent.builder().application(this).build()
    }

    fun publishCode(code: String) {
        verificationCode.n(code)
    }

    override fun onCreate() {
        super.onCreate()
        enableCrashlytics()
        k8.c_2.w(true)
        k8.c_2.D(this)
        // The component must exist before inject(this), which is the call that fills
        // androidInjector.
        applicationComponent = createApplicationComponent()
        applicationComponent.inject(this)
    }

    companion object
}
