package io.branch.referral

import android.app.Application

/**
 * Branch keeps one instance per process, tied to the application that created it, while
 * Robolectric makes a new application for each test. This drops it and starts the application
 * again, as a new process would.
 */
object BranchRestart {
    fun restart(application: Application) {
        Branch.shutDown()
        application.onCreate()
    }
}
