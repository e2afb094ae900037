/*
 * Base listener that forwards each Animator callback to a View-typed variant, passing the
 * ObjectAnimator's target when that target is a View. Subclasses must handle start and end.
 * Cancel, pause, repeat and resume do nothing by default. Every callback casts the animation to
 * ObjectAnimator, so the listener is meant only for ObjectAnimator instances, and a target that is
 * not a View skips the callback.
 */
package app.viewanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

abstract class VisibilityAnimatorAdapter : AnimatorListenerAdapter() {
    abstract fun onViewAnimationEnd(animation: Animator, view: View)
    abstract fun onViewAnimationStart(animation: Animator, view: View)

    /**
     * Android runs this before onAnimationEnd when an animator is cancelled, so end handling still
     * happens after a cancel.
     */
    override fun onAnimationCancel(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationCancel(animation, view)
                }
            }
        }
    }

    open fun onViewAnimationCancel(animation: Animator, view: View) {}

    /**
     * A null target fails the is View test, so the callback is skipped.
     */
    override fun onAnimationEnd(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationEnd(animation, view)
                }
            }
        }
    }

    override fun onAnimationPause(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationPause(animation, view)
                }
            }
        }
    }

    open fun onViewAnimationPause(animation: Animator, view: View) {}

    override fun onAnimationRepeat(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationRepeat(animation, view)
                }
            }
        }
    }

    open fun onViewAnimationRepeat(animation: Animator, view: View) {}

    override fun onAnimationResume(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationResume(animation, view)
                }
            }
        }
    }

    open fun onViewAnimationResume(animation: Animator, view: View) {}

    /**
     * Called when the animator starts, before any frame, which lets subclasses set visibility
     * before the first value is applied.
     */
    override fun onAnimationStart(animation: Animator) {
        (animation as ObjectAnimator).target.let { target ->
            if (target is View) {
                target.let { view: View ->
                    onViewAnimationStart(animation, view)
                }
            }
        }
    }
}
