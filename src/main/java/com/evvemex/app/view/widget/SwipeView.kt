package com.evvemex.app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds content that can be swiped sideways off screen. A drag released past a third of the width
 * finishes the swipe, disables swiping and calls the swipe listener; a shorter drag springs back.
 */
class SwipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isSwipeEnabled: Boolean = true

    private var onSwipe: (() -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var dragging = false

    fun setOnSwipeListener(listener: () -> Unit) {
        onSwipe = listener
    }

    fun reset() {
        onSwipe = null
        animate().cancel()
        translationX = 0f
        alpha = 1f
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(event.rawX - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> {
                translationX = event.rawX - downX
                alpha = 1f - (abs(translationX) / width).coerceAtMost(1f)
            }
            MotionEvent.ACTION_UP -> settle()
            MotionEvent.ACTION_CANCEL -> animate().translationX(0f).alpha(1f)
        }
        return true
    }

    // Swiped away content comes back in place once the view is hidden, ready to be shown again.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == GONE) {
            translationX = 0f
        }
    }

    private fun settle() {
        dragging = false
        if (abs(translationX) < width / 3f) {
            animate().translationX(0f).alpha(1f)
            return
        }
        isSwipeEnabled = false
        animate().translationX(if (translationX > 0) width.toFloat() else -width.toFloat())
            .alpha(0f)
            .withEndAction { onSwipe?.invoke() }
    }
}
