/*
 * On start makes the view visible so the fade can be seen. On end applies the target visibility,
 * resets alpha to 1 and drops the view from the given map.
 */
package app.viewanim

import android.animation.Animator
import android.view.View
import androidx.collection.ArrayMap

internal class VisibilityAnimatorListener(private val toVisibility: Int, private val animators: ArrayMap<View, Animator>) : VisibilityAnimatorAdapter() {
    override fun onViewAnimationEnd(animation: Animator, view: View) {
        view.visibility = toVisibility
        view.alpha = 1.0f

        animators.remove(view)
    }

    override fun onViewAnimationStart(animation: Animator, view: View) {
        view.visibility = View.VISIBLE
    }
}
