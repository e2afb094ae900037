/*
 * Loads the accepted program policies for the current card's account and can lock the card.
 * loadPolicies maps results through filterPolicies with AcceptanceFilter.Accepted and publishes an
 * empty list on any error. lockCard deactivates the card with argument 3, waits one second, and
 * then navigates home or reports the error.
 */
package app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.factory.AccountMapper
import app.factory.PolicyMapper
import app.card.model.AcceptanceFilter
import app.card.model.ProgramPolicyModel
import app.navigation.NavigationManager
import com.evvemex.app.viewmodel.AccountDetailsViewModel
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PoliciesViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    statusMapper: AccountMapper,
    private val policiesMapper: PolicyMapper,
) : AccountDetailsViewModel(giftSdk, paysSdk, navigationManager, prefs, statusMapper) {

    private val policiesLiveData = MutableLiveData<SettingsPoliciesModel>()

    fun loadPolicies(): LiveData<SettingsPoliciesModel> {
        // A missing card gives an empty id, which the blank check below treats the same as a blank
        // account id.
        val externalAccountId = currentCard?.externalAccountId ?: ""
        // Once a model is stored, later calls return it without fetching again, even when that
        // model came from an error.
        if (policiesLiveData.value == null && externalAccountId.isNotBlank()) {
            disposables.add(
                giftSdk.getProgramPolicies(externalAccountId)
                    .map { policiesMapper.filterPolicies(it, AcceptanceFilter.Accepted) }
                    .subscribe(::onPoliciesLoaded, { onPoliciesLoaded(emptyList()) })
            )
        }
        return policiesLiveData
    }

    fun lockCard() {
        val card = currentCard ?: return
        setState(2)
        disposables.add(
            paysSdk.deactivateCard(card, 3)
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLockSuccess, this::onLockError)
        )
    }

    private fun onPoliciesLoaded(policies: List<ProgramPolicyModel>) {
        policiesLiveData.value = SettingsPoliciesModel(policies)
    }

    private fun onLockSuccess() {
        setState(1)
        navigationManager.navigate("gmecProd://deep-link/home")
    }

    private fun onLockError(error: Throwable) {
        // Unlike the success path, this keeps the user on the screen: the state goes back to 1 and
        // the error is handed to onError.
        setState(1)
        onError(error)
    }

}
