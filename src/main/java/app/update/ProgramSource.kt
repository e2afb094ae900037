/*
 * Asks Play for the app's update state and, through a launcher the caller supplies, starts the
 * immediate or the flexible update flow. checkForUpdate picks the flow from the update priority
 * and a version code kept in SharedPreferences. checkUpdateStatus installs an update whose
 * download has finished, or relaunches an immediate flow already under way. When the config asks
 * for fake updates, all instances on the same application share one fake manager held in the
 * companion.
 */
package app.update

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import b3.AppConfig
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Play in-app updates. A forced update starts the immediate flow; an optional one starts the
 * flexible flow once per version. A downloaded update is installed.
 */
class ProgramSource(context: Context, private val preferences: SharedPreferences, private val appConfig: AppConfig) {

    /**
     * Chosen once per instance, so changing the fake flag later does not affect an existing
     * source.
     */
    private val updateManager: AppUpdateManager =
        if (appConfig.fakeUpdates) fakeUpdateManager(context) else AppUpdateManagerFactory.create(context)

    suspend fun checkForUpdate(launcher: ActivityResultLauncher<IntentSenderRequest>): UpdateResult? {
        val info = updateManager.appUpdateInfo.await()
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return null

        // With a threshold of 4, priority 5 is forced only if Play also allows the immediate type;
        // otherwise it takes the flexible branch.
        val forced = info.updatePriority() >= appConfig.forcedUpdatePriority &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        if (forced) {
            startFlow(info, launcher, AppUpdateType.IMMEDIATE)
        } else if (preferences.getInt(KEY_PROMPTED_VERSION, -1) != info.availableVersionCode()) {
            // Stored before the flow starts, so a dismissed or failed flexible flow is not offered
            // again for the same version.
            preferences.edit().putInt(KEY_PROMPTED_VERSION, info.availableVersionCode()).apply()
            startFlow(info, launcher, AppUpdateType.FLEXIBLE)
        }
        // Reports availability even when the flexible flow was skipped for a version already
        // prompted.
        return UpdateResult.Available(if (forced) UpdateType.FORCED else UpdateType.FLEXIBLE)
    }

    suspend fun checkUpdateStatus(launcher: ActivityResultLauncher<IntentSenderRequest>): UpdateStatus? {
        val info = updateManager.appUpdateInfo.await()
        return when {
            info.installStatus() == InstallStatus.DOWNLOADED -> {
                // The Task from completeUpdate is not awaited, so Downloaded is returned before
                // the install finishes.
                updateManager.completeUpdate()
                UpdateStatus.Downloaded
            }
            info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                startFlow(info, launcher, AppUpdateType.IMMEDIATE)
                null
            }
            else -> null
        }
    }

    private fun startFlow(info: AppUpdateInfo, launcher: ActivityResultLauncher<IntentSenderRequest>, type: Int) {
        updateManager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.newBuilder(type).build())
    }

    /**
     * Turns a Play Task into a suspending call; a failure is rethrown to the caller, and
     * cancelling the coroutine leaves the Task running.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnSuccessListener { continuation.resume(it) }
        addOnFailureListener { continuation.resumeWithException(it) }
    }

    companion object {
        private const val KEY_PROMPTED_VERSION = "updatePromptedVersion"
        private var fake: Pair<Context, FakeAppUpdateManager>? = null

        /** The one fake Play store of the application, which every ProgramSource uses and tests play. */
        @Synchronized
        fun fakeUpdateManager(context: Context): FakeAppUpdateManager {
            val application = context.applicationContext
            // Reused only for the same application object, compared by identity; another
            // application gets a new fake, which replaces the cached one.
            return fake?.takeIf { it.first === application }?.second
                ?: FakeAppUpdateManager(application).also { fake = application to it }
        }
    }
}
