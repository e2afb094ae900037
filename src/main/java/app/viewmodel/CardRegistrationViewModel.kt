/*
 * Drives gift card claiming and plastic card registration. Each method passes an SDK call to
 * performLoginOperation, inherited from LoginViewModel, together with a mapper that turns the
 * claim result into a follow-up state. Claim configuration reaches the UI through resultLiveData,
 * which observeStatus fills from subscribeConfig.
 */
package app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.factory.CardMapper
import app.factory.PolicyMapper
import app.giftcards.visibility.VisibleCardsUseCase
import app.card.model.ClaimConfigModel
import app.card.model.toClaimConfig
import app.navigation.NavigationManager
import com.evvemex.app.viewmodel.LoginViewModel
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class CardRegistrationViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    cardMapper: CardMapper,
    policiesMapper: PolicyMapper,
    visibleCardsUseCase: VisibleCardsUseCase,
) : LoginViewModel(
    giftSdk,
    paysSdk,
    navigationManager,
    prefs,
    visibleCardsUseCase,
    cardMapper,
    policiesMapper
) {

    private val resultLiveData: MutableLiveData<ClaimConfigModel> = MutableLiveData()

    fun verifyAndRegister(
        username: String,
        activationCode: String,
        password: String?,
        verificationCode: String? = null
    ) {
        // A null verificationCode selects claimCard. Any non-null value, even an empty one,
        // selects claimWithCode.
        val source = if (verificationCode == null) {
            giftSdk.claimCard(username, activationCode, password)
        } else {
            giftSdk.claimWithCode(username, activationCode, verificationCode, password)
        }
        // With PasswordRequiredMapper, this path can only lead to PasswordPrompt or to no
        // follow-up state.
        performLoginOperation(source, PasswordRequiredMapper)
    }

    fun addPlastic(
        username: String,
        searchParam: String,
        code: String,
        pin: String?,
        emlRegistration: CardRegistrationEntity? = null,
    ) {
        // The fixed "us" argument and the optional emlRegistration are passed straight to
        // addPlasticCard.
        val source = giftSdk.addPlasticCard(
            username,
            searchParam,
            code,
            "us",
            pin,
            emlRegistration
        )
        // RegistrationRequirementMapper can also ask for extra claim info, which the plain claim
        // path never does.
        performLoginOperation(source, RegistrationRequirementMapper)
    }

    /**
     * Hands out the mutable LiveData itself, so callers can write to it as well as observe it.
     */
    fun getResultLiveData(): MutableLiveData<ClaimConfigModel> = resultLiveData


    /**
     * Starts subscribeConfig and returns resultLiveData at once. Each config is converted with
     * toClaimConfig and set through value, which LiveData only allows on the main thread.
     */
    fun observeStatus(): LiveData<ClaimConfigModel> = resultLiveData.also {
        subscribeConfig {
            resultLiveData.value = it.toClaimConfig()
        }
    }

    fun getStoredUsername(): String? {
        return giftSdk.getUsername()
    }

    /**
     * The answer comes straight from the SDK login state in isLoggedIn.
     */
    fun hasPendingRegistration(): Boolean {
        return giftSdk.isLoggedIn()
    }

}
