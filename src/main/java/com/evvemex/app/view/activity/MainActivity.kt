/*
 * Hosts the app's screens as fragments in fragmentContainer and applies the destination URI it was
 * started with. A URI from the launching intent (only when no fragment is in the container yet) or
 * from onNewIntent is kept in pendingDeepLink. On the next onResume, after
 * navigationManager.register, it is resolved to a fragment and shown through navigateToFragment.
 * Back presses go to navigationManager.back, and handleBackNavigation decides between popping,
 * going home or finishing. Each resume also rechecks in-app update status; the update result
 * launcher finishes the activity on any result other than RESULT_OK.
 */
package com.evvemex.app.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityMainBinding
import app.ui.BaseBindingFragment
import app.viewmodel.InAppUpdateViewModel
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.SessionStore
import host.BaseActivity
import javax.inject.Inject

class MainActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    override lateinit var sessionStore: SessionStore

    private lateinit var binding: ActivityMainBinding
    private var pendingDeepLink: Uri? = null
    private lateinit var inAppUpdateViewModel: InAppUpdateViewModel

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inAppUpdateViewModel = ViewModelProvider(
            this, viewModelFactory
        ).get(InAppUpdateViewModel::class.java)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A fragment already in the container, as after recreation, means the screen is restored,
        // so the launch URI is not applied again.
        if (getCurrentFragment() == null) pendingDeepLink = intent.data
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pendingDeepLink = intent.data
    }

    override fun onResume() {
        super.onResume()

        registerUpdateListeners()

        navigationManager.register(this)

        // Cleared after use so a later resume does not navigate to the same link twice.
        pendingDeepLink?.let { pendingDeepLink ->
            navigateToFragment(navigationManager.resolve(pendingDeepLink))
            this.pendingDeepLink = null
        }
    }

    private fun registerUpdateListeners() {
        inAppUpdateViewModel.checkUpdateStatus(resultLauncher).subscribe()
        inAppUpdateViewModel.launchInAppUpdate(resultLauncher)
    }

    private fun getCurrentFragment(): BaseBindingFragment<*>? =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BaseBindingFragment<*>

    fun hideKeyboard() {
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                it.windowToken,
                0
            )
        }
    }

    /**
     * A backward move (the fragment can go back, or clearBackStack is set) with entries on the
     * stack pops everything up to and including the first entry and uses left slides. A forward
     * move slides right and is added to the back stack. E.g. clearBackStack with three entries
     * pops all three, replaces the fragment and adds no entry. With no current fragment, the first
     * screen is added with a fade.
     */
    override fun navigateToFragment(newFragment: BaseBindingFragment<*>, clearBackStack: Boolean) {
        hideKeyboard()

        with(supportFragmentManager) {
            val isGoActionBackwards = newFragment.canGoBack() || clearBackStack
            val shouldClearBackStack = isGoActionBackwards && backStackEntryCount > 0

            if (shouldClearBackStack)
                popBackStack(getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val transaction = beginTransaction()

            if (getCurrentFragment() != null) {
                if (shouldClearBackStack) {
                    transaction.setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                } else {
                    transaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                }

                transaction.replace(R.id.fragmentContainer, newFragment)

                // Backward moves are not recorded, so back does not return to the screens just
                // cleared.
                if (!isGoActionBackwards) transaction.addToBackStack(null)

            } else {
                transaction.setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                ).add(R.id.fragmentContainer, newFragment)
            }

            transaction.commit()
        }
    }

    override fun onBackPressed() {
        navigationManager.back()
    }

    /**
     * Acts only when the current fragment's handleMissingUrl returns true. Then it pops one entry
     * if the stack has any; otherwise it goes home when the fragment cannot go back, and else it
     * finishes.
     */
    override fun handleBackNavigation() {
        getCurrentFragment()?.let {
            if (it.handleMissingUrl()) {
                when {
                    supportFragmentManager.backStackEntryCount > 0 -> {
                        hideKeyboard()
                        supportFragmentManager.popBackStackImmediate()
                    }
                    !it.canGoBack() -> navigationManager.navigate("gmecProd://deep-link/home")
                    else -> finish()
                }
            }
        } ?: run { // However, if current fragment is null, just finish the activity
            finish()
        }
    }
}
