/*
 * Decides where the app opens and hands that destination to MainActivity as the data URI of its
 * intent. onStart builds one Rx chain: device tokens are synced first, then each check is tried
 * through switchIfEmpty, so a later check is subscribed only when every earlier one completed
 * empty, and the first string emitted wins. The order is forced update, downloaded update, deep
 * links, login reset and program policies, with the home link as the default. An update check that
 * never emits holds the chain while the update flow runs.
 */
package com.evvemex.app.view.activity

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.factory.PolicyMapper
import app.update.UpdateResult
import app.update.UpdateStatus
import app.update.UpdateType
import app.viewmodel.InAppUpdateViewModel
import base.BaseActivity
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import io.branch.referral.Branch
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LaunchActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var giftSdk: GiftCardClient

    @Inject
    lateinit var paysSdk: PaysSdk

    @Inject
    lateinit var policiesMapper: PolicyMapper

    private lateinit var inAppUpdateViewModel: InAppUpdateViewModel
    private val DEEP_LINK_PREFIX = "gmecProd://deep-link"
    private val disposables = CompositeDisposable()
    /**
     * Shared by both update checks; any result code other than RESULT_OK finishes this activity,
     * so no destination is launched.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode != RESULT_OK) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        inAppUpdateViewModel = ViewModelProvider(
            this, viewModelFactory
        ).get(InAppUpdateViewModel::class.java)

        // The check methods are called while this chain is assembled, so loginResetLink and the
        // first isLoggedIn test in checkProgramPolicies read login state now, before syncTokens
        // runs; only the Maybes they return wait for their turn.
        val launchDestination = syncTokens()
            .toMaybe<String>()
            .switchIfEmpty(checkForcedUpdate())
            .switchIfEmpty(checkDownloadedUpdate())
            .switchIfEmpty(checkDeepLinks())
            .switchIfEmpty(loginResetLink())
            .switchIfEmpty(checkProgramPolicies())
            .defaultIfEmpty("$DEEP_LINK_PREFIX/home")
            .subscribe { launchDestination ->
                launchMainActivity(launchDestination)
            }

        // Held so onDestroy can dispose the chain if the activity goes away before a destination
        // is emitted.
        disposables.add(launchDestination)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent, in branchDeepLink and
        // getViewIntentUri, see the new action and data.
        setIntent(intent)
    }

    /**
     * Errors from registerDevice are logged and turned into completion so they never stop the
     * launch. With no auth token there is nothing to sync.
     */
    private fun syncTokens(): Completable {
        val authToken = giftSdk.getAuthToken()

        return if (authToken != null)
            paysSdk.registerDevice(authToken)
                .doOnError { Log.d("EML_APP", "Error syncing SDK tokens", it) }
                .onErrorComplete()
        else
            Completable.complete()
    }

    // A forced update never emits, so the launch does not go on
    private fun checkForcedUpdate(): Maybe<String> {
        // Only an available FORCED update stops the launch; any other result, or an empty check,
        // falls through to the next check.
        return inAppUpdateViewModel.checkForUpdate(resultLauncher)
            .flatMap { update ->
                if (update is UpdateResult.Available && update.updateType == UpdateType.FORCED)
                    Maybe.never()
                else
                    Maybe.empty()
            }
    }

    private fun checkDownloadedUpdate(): Maybe<String> {
        return inAppUpdateViewModel.checkUpdateStatus(resultLauncher)
            .flatMap { update ->
                if (update is UpdateStatus.Downloaded)
                    Maybe.never()
                else
                    Maybe.empty()
            }
    }

    private fun loginResetLink(): Maybe<String> {
        if (!giftSdk.isLoggedIn())
            return Maybe.just("$DEEP_LINK_PREFIX/reset")

        return Maybe.empty()
    }

    /**
     * A canonical URL from the Branch callback becomes the emitted Uri; a missing URL or an init
     * error completes empty, so checkDeepLinks falls back to the VIEW intent.
     */
    private fun branchDeepLink() = Maybe.create { emitter: MaybeEmitter<Uri> ->
        Branch.sessionBuilder(this)
            .withCallback { branchObject, _, error ->
                if (error == null) {
                    val branchUri = branchObject?.canonicalUrl?.let { Uri.parse(it) }

                    if (branchUri !== null)
                        emitter.onSuccess(branchUri)
                    else
                        emitter.onComplete()
                } else {
                    Log.d("EML_APP", "Branch init failed - ${error.message}")
                    emitter.onComplete()
                }
            }
            .withData(intent.also { it.putExtra("branch_force_new_session", true) }.data)
            .init()
    }

    private fun checkDeepLinks(): Maybe<String> {
        return branchDeepLink().switchIfEmpty(getViewIntentUri())
            .flatMap { uri ->
                val redeemLink = Maybe.create { emitter: MaybeEmitter<String> ->
                    if (isRedeemPath(uri)) {
                        val extraQueryParams = "?" + uri.encodedQuery

                        emitter.onSuccess("$DEEP_LINK_PREFIX/redeem${uri.encodedQuery?.let { extraQueryParams } ?: ""}")
                    } else {
                        emitter.onComplete()
                    }
                }
                // Deferred so login state and username are read only once the redeem check has
                // completed empty. A logged-in user with a username gets a token refresh and then
                // no destination, leaving the choice to the later checks.
                val createLink = Maybe.defer {
                    if (isCreatePath(uri)) {
                        val username = giftSdk.getUsername()

                        if (giftSdk.isLoggedIn() && username != null) {
                            refreshTokens(username)
                                .andThen(Maybe.empty<String>())
                        } else {
                            val extraQueryParams = "?" + uri.encodedQuery

                            Maybe.just("$DEEP_LINK_PREFIX/create${uri.encodedQuery?.let { extraQueryParams } ?: ""}")
                        }
                    } else {
                        Maybe.empty<String>()
                    }
                }

                redeemLink.switchIfEmpty(createLink)
            }
    }

    private fun getViewIntentUri(): Maybe<Uri> {
        if (Intent.ACTION_VIEW == intent.action)
            return Maybe.just(intent.data)

        return Maybe.empty()
    }

    private fun checkProgramPolicies(): Maybe<String> {
        if (!giftSdk.isLoggedIn())
            return Maybe.empty()

        // Errors from getProgramPolicies are swallowed, so a failed fetch falls through to the
        // home default.
        return giftSdk.getProgramPolicies(null).toMaybe().onErrorComplete()
            .flatMap { groups ->
                if (policiesMapper.hasPendingPolicies(groups))
                    Maybe.just("$DEEP_LINK_PREFIX/program-policies")
                else
                    Maybe.empty()
            }
    }

    private fun isRedeemPath(deepLink: Uri?) =
        deepLink?.path.let { it == "/redeem" || it == "/claim" }

    private fun isCreatePath(deepLink: Uri?) =
        deepLink?.path.let { it == "/create" }

    /**
     * Finishing after startActivity takes this activity off the back stack.
     */
    private fun launchMainActivity(launchDestination: String) {
        Intent(this, MainActivity::class.java)
            .also { it.data = Uri.parse(launchDestination) }
            .apply { startActivity(this) }

        finish()
    }

    private fun refreshTokens(username: String): Completable {
        // A failed refresh completes, so the later launch checks still decide.
        return giftSdk.refreshSession(username)
            .flatMapCompletable { syncTokens() }
            .onErrorComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
