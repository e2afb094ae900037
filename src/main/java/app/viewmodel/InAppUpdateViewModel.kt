/*
 * Adapts the update calls of ProgramSource for RxJava 2 and coroutine callers. The two check
 * methods run their call inside rxMaybe. launchInAppUpdate runs checkForUpdate in viewModelScope,
 * so the work is cancelled when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update.ProgramSource
import app.update.UpdateResult
import app.update.UpdateStatus
import io.reactivex.Maybe
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxMaybe

/**
 * Exposes the in-app update checks and the update launch of [ProgramSource] to the UI.
 */
class InAppUpdateViewModel @Inject constructor(
    private val updateManager: ProgramSource
) : ViewModel() {

    fun checkForUpdate(updateResultContract: ActivityResultLauncher<IntentSenderRequest>): Maybe<UpdateResult> {
        // rxMaybe completes empty when the block returns null, and onErrorComplete also completes
        // empty on any error, so subscribers never receive an error and cannot tell the two cases
        // apart.
        return rxMaybe { updateManager.checkForUpdate(updateResultContract) }.onErrorComplete()
    }

    fun checkUpdateStatus(updateResultContract: ActivityResultLauncher<IntentSenderRequest>): Maybe<UpdateStatus> {
        return rxMaybe { updateManager.checkUpdateStatus(updateResultContract) }.onErrorComplete()
    }

    fun launchInAppUpdate(updateResultContract: ActivityResultLauncher<IntentSenderRequest>) {
        viewModelScope.launch {
            try {
                // This is the same call as the check path, but its result is dropped and only the
                // launched flow matters.
                updateManager.checkForUpdate(updateResultContract)
            } catch (e: Exception) {
                // failures of the update flow are ignored
            }
        }
    }
}
