package app.viewmodel

import com.evvemex.app.viewmodel.ResultState
import kotlinx.parcelize.Parcelize

/** A claim needs the user's password. */
@Parcelize
object PasswordPrompt : ResultState

/** A plastic-card claim needs the holder's name and e-mail. */
@Parcelize
object ClaimInfo : ResultState

/** A plastic-card claim needs both the holder's details and a password. */
@Parcelize
object ClaimInfoWithPassword : ResultState

/** Password reset: the new password is asked for next. */
@Parcelize
object PasswordState : ResultState

/** Password reset: the verification code is asked for next. */
@Parcelize
object VerificationCodeState : ResultState

/** Home: a session token refresh is running. */
@Parcelize
object FetchingState : ResultState

/** Home: the data is reloaded once after a token refresh. */
@Parcelize
object RefreshingState : ResultState
