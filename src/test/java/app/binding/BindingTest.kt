/*
 * Inflates the app's generated view bindings under Robolectric to check that each layout inflates
 * and its bound views are found. The first test attaches one binding to a parent and checks its
 * root, one id and one resource string. The second checks that each listed screen has a
 * loadingView that starts hidden, then inflates the item, dialog and view layouts only to see that
 * each yields a root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import org.robolectric.RuntimeEnvironment
import com.evvemex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * The inflater's context carries the app theme, so layouts that use themed attributes inflate
     * as they would in the app.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @Test
    fun inflatesItsLayoutAndFindsItsViews() {
        val parent = FrameLayout(inflater.context)
        val binding = LostStolenBinding.inflate(inflater, parent, true)

        // With attachToParent true the binding's root is added to the parent, and since the parent
        // starts empty it is child 0.
        assertSame(binding.root, parent.getChildAt(0))
        assertEquals(R.id.confirmButton, binding.confirmButton.id)
        assertEquals(inflater.context.getString(R.string.lostStolenHeading), binding.headingView.text.toString())
    }

    @Test
    fun everyBindingFindsItsViewsAndEveryScreenHasALoadingView() {
        val parent = FrameLayout(inflater.context)
        val screens = listOf<ViewBinding>(
            DualAuthBinding.inflate(inflater, parent, false),
            Enroll3dsBinding.inflate(inflater, parent, false),
            HideCardsBinding.inflate(inflater, parent, false),
            HomeBinding.inflate(inflater, parent, false),
            OtpBinding.inflate(inflater, parent, false),
            ProgramPoliciesBinding.inflate(inflater, parent, false),
            SettingsBinding.inflate(inflater, parent, false),
            SupportBinding.inflate(inflater, parent, false),
            TransactionBinding.inflate(inflater, parent, false),
            UpdateAddressBinding.inflate(inflater, parent, false),
            WalletBinding.inflate(inflater, parent, false),
            WebViewBinding.inflate(inflater, parent, false),
        )
        screens.forEach {
            val loadingView = it.root.findViewById<View>(R.id.loadingView)
            // The binding's class name is the assertion message, so a failure names the screen
            // whose loadingView is missing.
            assertNotNull(it.javaClass.simpleName, loadingView)
            assertEquals(View.GONE, loadingView.visibility)
        }

        // These layouts are only inflated; the two-argument forms are each given a fresh container
        // of their own as parent.
        listOf(
            ActivityMainBinding.inflate(inflater),
            CardStatusBinding.inflate(inflater, LinearLayout(inflater.context)),
            DialogBinding.inflate(inflater),
            HideCardItemBinding.inflate(inflater, parent, false),
            NoTransactionItemBinding.inflate(inflater, parent, false),
            PagingLoadingItemBinding.inflate(inflater, parent, false),
            ProgramPolicyHeaderBinding.inflate(inflater, parent, false),
            ProgramPolicyItemBinding.inflate(inflater, parent, false),
            TransactionItemBinding.inflate(inflater, parent, false),
            UsernameViewBinding.inflate(inflater, LinearLayout(inflater.context)),
            WalletButtonBinding.inflate(inflater, FrameLayout(inflater.context)),
        ).forEach { assertNotNull(it.root) }
    }
}
