/*
 * Applies each integer frame of a ValueAnimator as the view's layout height, saving the original
 * height first and requesting relayout.
 */
package app.viewanim

import android.animation.ValueAnimator
import android.view.View

internal class HeightUpdateListener(private val targetView: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        targetView.saveHeight()

        // Update the height
        targetView.layoutParams.height = animation.animatedValue as Int
        targetView.requestLayout()
    }
}
