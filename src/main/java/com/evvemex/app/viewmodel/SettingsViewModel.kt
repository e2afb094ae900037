package com.evvemex.app.viewmodel

import android.app.Activity
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.Analytics
import app.card.model.SettingsConfigModel
import app.card.model.SupportModel
import app.card.model.toFeatureConfig
import app.factory.SupportLinksMapper
import app.navigation.NavigationManager
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.entity.ConfigEntity
import com.evvemex.sdk.giftcard.entity.SupportLinksEntity
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.pays.exception.EmlPinCancelledException
import javax.inject.Inject

/**
 * ViewModel for managing settings and support information.
 * Handles PIN updates, support links, and settings configuration via SDK.
 */
class SettingsViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    private val supportMapper: SupportLinksMapper,
    private val analytics: Analytics
) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs) {

    private val supportModel = MutableLiveData<SupportModel>()
    private val textState = MutableLiveData<String>()
    private val settingsState = MutableLiveData<SettingsConfigModel>()

    /**
     * Cancelling the PIN change is a normal user action, so that exception is dropped; every other
     * failure goes to the shared error handling.
     */
    private fun onPinUpdated() {
        android.util.Log.d("PIN", "Update PIN successful")
    }

    private fun onPinError(error: Throwable) {
        if (error is EmlPinCancelledException){
            // do nothing
        } else{
            super.onError(error)
        }
    }

    private fun onSettingsLoaded(config: ConfigEntity) {
        settingsState.value = config.toFeatureConfig()
    }

    private fun onSupportLinksLoaded(
        supportLinksEntity: SupportLinksEntity,
        eaid: String
    ){
        supportModel.value = supportMapper.mapSupportLinks(
            supportLinksEntity,
            eaid
        )
    }

    override fun logout() {
        super.logout()
        analytics.track(
            event = "click_logout"
        )
    }

    /**
     * Returns the LiveData for settings configuration set from SDK
     */
    val settings: LiveData<SettingsConfigModel> get() {
        // Config is fetched only while no value is set; once loaded, later calls return the same
        // LiveData without a new SDK request.
        if (settingsState.value == null) {
            disposables.add(giftSdk.config.subscribe(
                { onSettingsLoaded(it) },
                { onError(it) }
            ))
        }
        return settingsState
    }

    /**
     * Returns support links LiveData,
     * This method checks if support links are already loaded in Model.ready to use
     * otherwise retrieves support links from SDK and maps to Model Class
     * @return LiveData<SupportModel> containing the support links or empty list
     * */
    val supportLinks: LiveData<SupportModel> get() {
        val links = supportModel.value?.links
        // An empty link list counts as not loaded, so it is fetched again on the next call.
        if (links != null && links.isNotEmpty()) {
            // If support links are already set, return them
            return supportModel
        }
        // Without a card or a session there is nothing to fetch, so an empty model is published at
        // once.
        if (currentCard == null || !giftSdk.isLoggedIn) {
            supportModel.value = SupportModel(emptyList(), "")
            return supportModel
        }

        // Fetch support links from SDK
        currentCard?.let {
            // A card with no external account ID triggers no request, leaving the LiveData with
            // whatever value it already held.
            it.getExternalAccountId()?.let { eaid ->
                disposables.add(giftSdk.getSupportLinks(eaid).subscribe(
                    { onSupportLinksLoaded(it, eaid) },
                    { onError(it) }
                ))
            }
        }
        return supportModel
    }

    fun getLinkedAccountId(): String? {
        return giftSdk.username
    }

    fun launchPinUpdate(activity: Activity) {
        // Does nothing when no card is selected.
        currentCard?.let {
            disposables.add(
                paysSdk.launchPinChange(it, activity, null).subscribe(
                { onPinUpdated() },
                { onPinError(it) }
            ))
        }
    }
}
