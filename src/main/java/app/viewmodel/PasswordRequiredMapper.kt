package app.viewmodel

import app.response.RegistrationRequirements
import com.evvemex.app.viewmodel.ResultState

/**
 * Returns null when no password is required; additional-info requirements are ignored.
 */
object PasswordRequiredMapper : (RegistrationRequirements) -> ResultState? {
    override fun invoke(requirements: RegistrationRequirements): ResultState? {
        if (requirements.isPasswordRequired())
            return PasswordRequired
        return null
    }
}
