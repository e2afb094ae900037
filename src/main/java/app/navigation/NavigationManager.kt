/*
 * Turns a deep-link URI into a fragment by matching its path and reading its query parameters,
 * then asks the registered activity to show it. The activity is held weakly, so navigation, back
 * and PDF calls do nothing before register runs or once the activity is gone. The navigate, open,
 * navigateTo and openDeepLink overloads all end in navigate(fragment, clearBackStack).
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import app.card.model.PolicyType
import app.ui.AccountDetailsFragment
import app.ui.BaseBindingFragment
import app.ui.CardListFragment
import app.ui.ClaimFragment
import app.ui.Enroll3dsFragment
import app.ui.HomeFragment
import app.ui.LoginFragment
import app.ui.LostStolenFragment
import app.ui.OtpFragment
import app.ui.PolicyListFragment
import app.ui.SettingsFragment
import app.ui.SupportLinksFragment
import app.ui.WalletFragment
import app.ui.WebViewFragment
import host.BaseActivity
import java.lang.ref.WeakReference

/**
 * Routes deep links (`<any scheme>://deep-link/<path>?<query>`) and fragments to the registered
 * host activity. One instance is shared by the whole app.
 */
class NavigationManager {
    /**
     * Starts empty, so any call made before register finds no host and is ignored.
     */
    private var host = WeakReference<BaseActivity>(null)

    /**
     * Replaces any earlier host; only the latest activity receives navigation.
     */
    fun register(host: BaseActivity) {
        this.host = WeakReference(host)
    }

    fun resolve(deepLink: Uri): BaseBindingFragment<*> {
        // Returns null when the parameter is absent, and that null is passed on to the fragment as
        // is.
        fun query(key: String) = deepLink.getQueryParameter(key)

        // Paths match exactly and case-sensitively, so "/enroll3ds", a trailing slash or a null
        // path all fall through to the home screen.
        return when (deepLink.path) {
            "/reset" -> LoginFragment.newInstance(false, query("username"), query("returnUrl"))
            "/create" -> LoginFragment.newInstance(true, query("username"), query("returnUrl"))
            "/redeem", "/claim" ->
                ClaimFragment.newInstance(query("username"), query("code"), query("fromLogin"), query("claimType"), query("returnUrl"))
            "/program-policies" -> PolicyListFragment.newInstance(
                query("returnUrl"),
                deepLink.getBooleanQueryParameter("readonly", false),
                PolicyType.fromValue(query("policyType").orEmpty())
            )
            "/settings" -> SettingsFragment.create()
            "/support" -> SupportLinksFragment.create()
            "/hide-cards" -> CardListFragment.create()
            "/wallet" -> WalletFragment.newInstance()
            "/lost" -> LostStolenFragment.create()
            "/Enroll3ds" -> Enroll3dsFragment.newInstance()
            "/activation" -> OtpFragment.newInstance()
            "/account_details" -> AccountDetailsFragment.newInstance(deepLink.getBooleanQueryParameter("prefill", false))
            "/webView" -> WebViewFragment.newInstance(query("viewUrl"), query("title"))
            else -> HomeFragment.newInstance()
        }
    }

    fun back() {
        host.get()?.handleBackNavigation()
    }

    fun navigateBack() = back()

    /**
     * The URL is resolved before the host is checked, so an unknown path still navigates, to the
     * home fragment.
     */
    fun navigate(url: String, clearBackStack: Boolean = false) = navigate(resolve(Uri.parse(url)), clearBackStack)

    fun navigate(fragment: BaseBindingFragment<*>, clearBackStack: Boolean = false) {
        host.get()?.navigateToFragment(fragment, clearBackStack)
    }

    fun open(url: String) = navigate(url)

    fun open(fragment: BaseBindingFragment<*>) = navigate(fragment)

    fun navigateTo(url: String, clearBackStack: Boolean = false) = navigate(url, clearBackStack)

    fun navigateTo(fragment: BaseBindingFragment<*>, clearBackStack: Boolean = false) = navigate(fragment, clearBackStack)

    fun openDeepLink(url: String, clearBackStack: Boolean = false) = navigate(url, clearBackStack)

    /**
     * Starts a view intent for the URL instead of showing a fragment; nothing happens when there
     * is no host.
     */
    fun openPdf(url: String) {
        host.get()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
