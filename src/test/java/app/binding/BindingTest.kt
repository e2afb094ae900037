package app.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.evvemex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @Test
    fun inflatesItsLayoutAndFindsItsViews() {
        val parent = FrameLayout(inflater.context)
        val binding = LostStolenBinding.inflate(inflater, parent, true)

        assertSame(binding.root, parent.getChildAt(0))
        assertEquals(R.id.confirmButton, binding.confirmButton.id)
        assertEquals(inflater.context.getString(R.string.lostStolenHeading), binding.headingView.text.toString())
    }
}
