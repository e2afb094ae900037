/*
 * Loads the program policies for the current card once and keeps them in a single LiveData list.
 * The screen can mark entries accepted one at a time, and acceptance is submitted once every entry
 * is accepted. loadPolicies fills the list, updatePolicy replaces an entry by id, isAllAccepted
 * derives a Boolean from that same list, and acceptPolicies reads it to send program ids. Both
 * requests set state 2 while running and 1 when they end. On success acceptPolicies navigates, and
 * any error goes to onError.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.card.model.AcceptanceFilter
import app.card.model.PolicyType
import app.card.model.ProgramPolicyModel
import app.factory.PolicyMapper
import app.navigation.NavigationManager
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class ProgramPoliciesViewModel @Inject constructor(
        giftSdk: GiftCardClient,
        paysSdk: PaysSdk,
        navigationManager: NavigationManager,
        prefs: SharedPreferences,
        private val policiesMapper: PolicyMapper)
    : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs), LifecycleObserver {

    /**
     * This stays null until the first successful load. That null is what lets loadPolicies fetch,
     * and every later call returns the cached list.
     */
    private var policies = MutableLiveData<List<ProgramPolicyModel>>()

    fun acceptPolicies(returnUrl: String?) {
        val programs = policies.value ?: emptyList()
        // A request is sent only when the list is non-empty and every entry is accepted. For
        // example, three policies with one still unaccepted return here without a request.
        if (programs.isEmpty() || programs.any { !it.isAccepted }) return
        // Program ids that don't parse as Int are dropped instead of failing the call, so ids "12"
        // and "x" send [12]. On success the app navigates to returnUrl, or to the home deep link
        // when returnUrl is null.
        disposables.add(
                giftSdk
                        .acceptProgramPolicy(
                                ProgramPolicyType.ALL,
                                programs.mapNotNull { it.programId.toIntOrNull() }
                        )
                        .doOnSubscribe { setState(2) }
                        .doFinally { setState(1) }
                        .subscribe({ navigationManager.navigate(returnUrl ?: "exampleProd://deep-link/home", true) },
                                {
                                    onError(it)
                                })
        )
    }

    fun isAllAccepted(): LiveData<Boolean> =
            policies.map { programs ->
                programs.all { it.isAccepted }
            }

    @Suppress("CheckResult")
    fun loadPolicies(displayMode: AcceptanceFilter,
                     policyType: PolicyType): LiveData<List<ProgramPolicyModel>> {
        // A later call with different filters still returns the first result, because the fetch
        // runs only while the value is null.
        if (policies.value == null) {
            // The account id is passed only for the Accepted filter. Every other mode passes null.
            disposables.add(
                    giftSdk
                            .getProgramPolicies(
                                    currentCard?.externalAccountId
                                            ?.takeIf { displayMode == AcceptanceFilter.Accepted },
                            )
                            .map {
                                policiesMapper
                                        .filterPolicies(policyGroups = it,
                                                displayMode = displayMode,
                                                policyType = policyType)
                            }
                            .doOnSubscribe { setState(2) }
                            .doFinally { setState(1) }
                            .subscribe({ policies.value = it },
                                    { onError(it) })
            )
        }
        // The LiveData is returned at once and is filled when the request succeeds.
        return policies
    }

    fun updatePolicy(programPolicy: ProgramPolicyModel) {
        // Builds a new copy of the list so observers receive a new value. If no entry has the same
        // id, the list is published unchanged, and if nothing is loaded yet the value stays null.
        policies.value = policies.value
                ?.toMutableList()
                ?.let { list ->
                    list.indexOfFirst { it.id == programPolicy.id }
                            .takeIf { it > -1 }
                            ?.let {
                                // The stored entry is the passed model marked accepted, whatever
                                // its own isAccepted was.
                                list[it] = programPolicy.copy(isAccepted = true)
                            }
                    list
                }
    }
}
