package host

import app.navigation.NavigationManager
import app.ui.BaseBindingFragment
import com.evvemex.sdk.giftcard.SessionStore
import javax.inject.Inject

/**
 * An activity that hosts the app's fragments and receives the navigation of [NavigationManager].
 */
abstract class BaseActivity : base.BaseActivity() {
    @Inject
    lateinit var navigationManager: NavigationManager

    abstract var sessionStore: SessionStore

    abstract fun navigateToFragment(newFragment: BaseBindingFragment<*>, clearBackStack: Boolean = false)

    abstract fun handleBackNavigation()
}
