/*
 * Performs a full app start under Robolectric. It resets Branch, sets up LaunchActivity with the
 * caller's intent and polls the main looper until LaunchActivity starts another activity. That
 * started intent is then built into a MainActivity, and the looper is idled once more so its first
 * fragment is attached. screen() reads the fragment in the container of the activity launch
 * returns.
 */
package com.evvemex.app

import android.content.Intent
import android.os.Looper
import com.evvemex.app.view.activity.LaunchActivity
import com.evvemex.app.view.activity.MainActivity
import io.branch.referral.BranchRestart
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does: LaunchActivity first, then the MainActivity it starts. */
object AppLaunch {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun launch(intent: Intent): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        BranchRestart.restart(app)
        // setClass pins the component, so even a VIEW intent carrying a link goes straight to
        // LaunchActivity.
        Robolectric.buildActivity(LaunchActivity::class.java, intent.setClass(app, LaunchActivity::class.java)).setup()
        var started = shadowOf(app).nextStartedActivity
        // Polls at most 2000 times with 10 ms sleeps plus a looper idle each time, about 20
        // seconds in all, before giving up.
        for (i in 0 until 2000) {
            if (started != null) break
            Thread.sleep(10)
            idle()
            started = shadowOf(app).nextStartedActivity
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        idle()
        return main
    }

    fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
}
