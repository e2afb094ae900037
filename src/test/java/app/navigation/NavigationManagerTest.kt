/*
 * Checks that resolve turns a deep link into the fragment for its path, whatever the link's
 * scheme, with the query values passed as fragment arguments, and that an unknown path falls back
 * to the home fragment.
 */
package app.navigation

import android.net.Uri
import app.ui.HomeFragment
import app.ui.PolicyListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {
    private val navigation = NavigationManager()

    @Test
    fun linkOfAnySchemeOpensItsScreenWithItsQuery() {
        val screen = navigation.resolve(Uri.parse("exampleProd://deep-link/program-policies?readonly=true&policyType=terms"))

        assertTrue(screen is PolicyListFragment)
        // The query carries readonly as text, yet the argument reads back as a boolean.
        assertTrue(screen.requireArguments().getBoolean("readonly"))
        assertEquals("terms", screen.requireArguments().getString("policyType"))
    }

    @Test
    fun unknownLinkOpensHome() {
        assertTrue(navigation.resolve(Uri.parse("gmecProd://deep-link/nowhere")) is HomeFragment)
    }
}
