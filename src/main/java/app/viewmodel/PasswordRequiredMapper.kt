/*
 * Maps a claim result to PasswordPrompt when isPasswordRequired is true, and to null otherwise;
 * verifyAndRegister uses it for both claim calls.
 */
package app.viewmodel

import com.evvemex.sdk.giftcard.entity.ClaimEntity
import com.evvemex.app.viewmodel.ResultState

object PasswordRequiredMapper : (ClaimEntity) -> ResultState? {
    override fun invoke(requirements: ClaimEntity): ResultState? {
        if (requirements.isPasswordRequired())
            return PasswordPrompt
        return null
    }
}
