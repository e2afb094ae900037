/*
 * Checks the combined case first, because checking info first would hide it. For example, password
 * plus info gives ClaimInfoWithPassword, info alone gives ClaimInfo, password alone gives
 * PasswordPrompt, and neither gives null.
 */
package app.viewmodel

import com.evvemex.sdk.giftcard.entity.ClaimEntity
import com.evvemex.app.viewmodel.ResultState

object RegistrationRequirementMapper : (ClaimEntity) -> ResultState? {
    override fun invoke(requirements: ClaimEntity): ResultState? {
        if (requirements.isPasswordRequired() && requirements.isAdditionalInfoRequired()) {
            return ClaimInfoWithPassword
        }
        if (requirements.isAdditionalInfoRequired()) {
            return ClaimInfo
        }
        if (requirements.isPasswordRequired()) {
            return PasswordPrompt
        }
        return null
    }
}
