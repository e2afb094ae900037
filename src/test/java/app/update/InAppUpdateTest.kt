/*
 * Checks how app launch reacts to update states set on the FakeAppUpdateManager. An update with
 * priority 4 stops the launch behind the immediate flow. One with priority 3 only shows the
 * confirmation dialog once per version, and login is still reached. A completed download makes the
 * next launch show the install splash and stop. Each test puts the fake into a state before
 * launching, and within one test the second launch sees what the first left behind.
 */
package app.update

import android.content.Intent
import app.ui.AppDriver
import app.ui.LoginFragment
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.view.activity.LaunchActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import io.branch.referral.Branch
import io.branch.referral.BranchRestart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Play's part is played by the fake Play store that the app's launches share. */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    /**
     * JUnit needs rules on a public field or getter, so the annotation targets the Kotlin
     * property's getter.
     */
    @get:Rule
    val stub = AppDriver.AppRule()

    private val app = RuntimeEnvironment.getApplication()
    private val play: FakeAppUpdateManager = ProgramSource.fakeUpdateManager(app)

    @Before
    fun setUp() {
        // Branch's service is out of reach here; with tracking off a second launch gets its answer at once.
        BranchRestart.restart(app)
        Branch.getInstance().disableTracking(true)
    }

    /** Launches the app and waits until Play shows [shown]; the launch must then go no further. */
    private fun launchStopsAt(shown: () -> Boolean) {
        // Only LaunchActivity is built, so any activity it tries to start stays queued on the
        // shadow application where the assertion below can see it.
        Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        AppDriver.waitUntil(shown)
        // Lets queued work finish after the wait, so a start that comes slightly late is still
        // caught by the null check.
        AppDriver.settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun forcedUpdateShowsImmediateFlowAndStopsLaunch() {
        play.setUpdateAvailable(2)
        play.setUpdatePriority(4)

        launchStopsAt { play.isImmediateFlowVisible }
    }

    @Test
    fun optionalUpdatePromptsOncePerVersionAndLaunchGoesOn() {
        play.setUpdateAvailable(2)
        play.setUpdatePriority(3)

        // launch only returns after LaunchActivity starts MainActivity, so reaching LoginFragment
        // shows the prompt did not block start-up.
        assertTrue(launch(Intent(Intent.ACTION_MAIN)).screen() is LoginFragment)
        assertTrue(play.isConfirmationDialogVisible)
        assertFalse(play.isImmediateFlowVisible)
        // The rejection is recorded, so the second launch on the same available version must not
        // show the dialog again.
        play.userRejectsUpdate()

        assertTrue(launch(Intent(Intent.ACTION_MAIN)).screen() is LoginFragment)
        assertFalse(play.isConfirmationDialogVisible)
    }

    @Test
    fun downloadedUpdateIsInstalledOnNextLaunch() {
        // No priority is set here; the accept, start and complete calls that follow leave the fake
        // holding a downloaded update for the next launch.
        play.setUpdateAvailable(2)
        launch(Intent(Intent.ACTION_MAIN))
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()

        launchStopsAt { play.isInstallSplashScreenVisible }
    }
}
