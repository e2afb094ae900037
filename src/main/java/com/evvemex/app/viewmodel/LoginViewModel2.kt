/*
 * Extends the login view model with code-based login, password login with analytics tracking, and
 * password reset. Each of these passes an SDK call to the inherited performLoginOperation.
 * observeAccount turns config into a LoginConfigModel that includes the SDK username. Password
 * checks go to the injected validator.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.card.model.LoginConfigModel
import app.card.model.toLoginConfig
import app.factory.CardMapper
import app.factory.PolicyMapper
import app.giftcards.visibility.VisibleCardsUseCase
import app.navigation.NavigationManager
import app.viewmodel.PasswordState
import app.viewmodel.VerificationCodeState
import app.singleton.PasswordValidator
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class LoginViewModel2 @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    cardMapper: CardMapper,
    private val analytics: Analytics,
    policiesMapper: PolicyMapper,
    visibleCardsUseCase: VisibleCardsUseCase,
    private val passwordValidator: PasswordValidator
): LoginViewModel(
    giftSdk,
    paysSdk,
    navigationManager,
    prefs,
    visibleCardsUseCase,
    cardMapper,
    policiesMapper
) {

    /**
     * Stays empty until observeAccount's config callback sets a value.
     */
    private val loginState = MutableLiveData<LoginConfigModel>()

    fun dualAuthLogin(username: String, verificationCode: String, keepLoggedIn: Boolean) {
        performLoginOperation(giftSdk.loginWithCode(username, verificationCode, keepLoggedIn))
    }

    fun observeAccount(): LiveData<LoginConfigModel> {
        // Each call invokes subscribeConfig again, and the username is read when the config
        // arrives, not when observeAccount is called.
        subscribeConfig { config -> loginState.value = config.toLoginConfig(giftSdk.username) }

        return loginState
    }

    fun getMutableLoginState(): MutableLiveData<LoginConfigModel> = loginState

    fun login(username: String, password: String, keepLoggedIn: Boolean) {
        performLoginOperation(giftSdk.login(username, password, keepLoggedIn))
        // Tracked right after the login call is passed on, whatever its outcome; keepLoggedIn is
        // sent as the string "true" or "false".
        analytics.track(
            "click_login",
            Pair("keepLoggedIn", keepLoggedIn.toString())
        )
    }

    fun resetPassword(username: String, verificationCode: String?, password: String?) {
        // The lambda picks the next state, and a required password wins over a required code: if
        // both flags are true the result is PasswordState, and if neither is set it is null.
        performLoginOperation(giftSdk.resetPassword(username, verificationCode, password)) {
            when {
                it.isPasswordRequired -> PasswordState
                it.isCodeRequired -> VerificationCodeState
                else -> null
            }
        }
    }

    fun isPasswordValid(password: String): Boolean {
        return passwordValidator.isValid(password)
    }
}
