package app.viewmodel

import app.response.RegistrationRequirements
import com.evvemex.app.viewmodel.ResultState

object RegistrationRequirementMapper : (RegistrationRequirements) -> ResultState? {
    override fun invoke(requirements: RegistrationRequirements): ResultState? {
        // The combined check must come first, or either single-requirement branch would match and
        // hide the other requirement.
        if (requirements.isPasswordRequired() && requirements.isAdditionalInfoRequired()) {
            return PasswordAndInfoRequired
        }
        if (requirements.isAdditionalInfoRequired()) {
            return AdditionalInfoRequired
        }
        if (requirements.isPasswordRequired()) {
            return PasswordRequired
        }
        return null
    }
}
