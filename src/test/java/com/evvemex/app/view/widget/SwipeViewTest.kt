/*
 * Exercises SwipeView's drag-to-dismiss and the collapse and expand helpers inside a plain
 * activity. drag() builds a fresh 300×100 view, sends a down event at x=10, then move and up
 * events at the target x. It then advances the main looper one second so any settle animation
 * finishes. The swipe counter is a field, and JUnit makes a new instance per test, so it starts at
 * 0 each time.
 */
package com.evvemex.app.view.widget

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.viewanim.collapseAndHide
import app.viewanim.expandAndShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwipeViewTest {
    private var swipes = 0

    private fun drag(toX: Float): SwipeView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SwipeView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(300, 100))
        view.setOnSwipeListener { swipes++ }
        // An explicit layout gives the view its 300 px width before the touches arrive.
        view.layout(0, 0, 300, 100)
        // From 10 to 120 is a 110 px drag, past a third of 300 (100 px), so it swipes; 10 to 100
        // is 90 px, so it springs back.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)
            .forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50f, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return view
    }

    @Test
    fun aDragPastAThirdOfTheWidthSwipesTheViewAway() {
        val view = drag(120f)

        assertEquals(1, swipes)
        // A swiped view ends translated by its full width and no longer accepts swipes.
        assertEquals(300f, view.translationX)
        assertFalse(view.isSwipeEnabled)
    }

    @Test
    fun aShorterDragSpringsBack() {
        val view = drag(100f)

        assertEquals(0, swipes)
        assertEquals(0f, view.translationX)
    }

    @Test
    fun aBannerHiddenAndShownAgainAtOnceKeepsItsHeight() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SwipeView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(300, 100))

        // Hide and show are called back to back before any animation frame, and the height must
        // return to the 100 px set above.
        view.collapseAndHide()
        view.expandAndShow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(100, view.layoutParams.height)
    }
}
