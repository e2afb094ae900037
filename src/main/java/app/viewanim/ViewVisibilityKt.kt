/*
 * Animates views between shown and hidden states with alpha fades and, for expand and collapse, a
 * height change run in sequence with the fade. Two maps keyed by View record which views are
 * mid-show or mid-hide. Each public call checks them to skip redundant work, cancels the
 * opposite-direction animation, starts its own and registers it, and its end listener removes the
 * entry. When a fade interrupts the opposite animation, the elapsed play time is carried over so
 * the new fade starts from a matching position. Height changes go through HeightUpdateListener and
 * a view tag holding the first saved layout height, which is restored when an expand or collapse
 * ends.
 */
package app.viewanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.collection.ArrayMap
import com.evvemex.app.R

/**
 * The calls here keep a view in at most one of these maps, since each cancels and removes the
 * opposite entry before adding its own. An entry holds the View until it is removed.
 */
private val SHOWING_ANIMATORS = ArrayMap<View, Animator>()
private val HIDING_ANIMATORS = ArrayMap<View, Animator>()

/**
 * Durations are in milliseconds. Expand and collapse play height and fade back to back, so each
 * takes 250ms in all.
 */
private val FADE_IN_DURATION = 100L
private val FADE_OUT_DURATION = FADE_IN_DURATION
private val EXPAND_DURATION = 150L
private val COLLAPSE_DURATION = EXPAND_DURATION

private val hidingAnimators: ArrayMap<View, Animator> get() = HIDING_ANIMATORS
private val showingAnimators: ArrayMap<View, Animator> get() = SHOWING_ANIMATORS

// Continues a fade from the point the cancelled opposite animation had reached
private fun ObjectAnimator.setReversedPlayTime(elapsed: Long) {
    // Example: a fade-out cancelled after 30ms of 100ms gives elapsed 30, so the new fade-in's
    // play position is set to 70ms. Zero elapsed leaves it at the start.
    if (elapsed > 0L) {
        currentPlayTime = duration - elapsed
    }
}

/**
 * Removes the entry before cancelling, so the cancelled animator's end listener, which Android
 * runs on cancel, finds nothing left to remove. Returns 0 when no animation was registered.
 */
private fun cancelAndGetPlayTime(target: View, animators: ArrayMap<View, Animator>): Long =
    animators.remove(target)?.let { animator ->
        animator.getAnimatorPlayTime().also {
            animator.cancel()
        }
    } ?: 0L

private fun cancelHidingAnimation(target: View): Long =
    cancelAndGetPlayTime(target, hidingAnimators)

private fun cancelShowingAnimation(target: View): Long =
    cancelAndGetPlayTime(target, showingAnimators)

/**
 * ObjectAnimator is a ValueAnimator, so the second cast covers any other ValueAnimator. An
 * AnimatorSet, as built by expandAndShow and collapseAndHide, is neither and reports 0, so
 * interrupting one carries no time over.
 */
private fun Animator.getAnimatorPlayTime(): Long =
    (this as? ObjectAnimator)?.currentPlayTime ?: (this as? ValueAnimator)?.currentPlayTime ?: 0L

/**
 * A positive fixed height is used as is. 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) instead
 * measure the view with no size limit, so a WRAP_CONTENT view expands to its full content height.
 */
private fun getTargetHeight(target: View): Int =
    target.layoutParams.height.let {
        when {
            it > 0 -> it
            else -> {
                target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                               View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                target.measuredHeight
            }
        }
    }

private fun isHiding(view: View) = hidingAnimators.containsKey(view)
private fun isShowing(view: View) = showingAnimators.containsKey(view)

fun View.restoreHeight() = restoreOriginalHeight()
/**
 * Reads the tag without clearing it, so the first saved height stays in the tag for later
 * animations too.
 */
private fun View.restoreOriginalHeight() {
    // Without a saved height (no height frame has run yet) the height was never changed.
    getTag(R.id.tag_original_height)?.let { layoutParams.height = it as Int }
}

fun View.saveHeight() = saveOriginalHeight()
private fun View.saveOriginalHeight() {
    // Only the first call stores a value, so later frames leave the original layout height in
    // place.
    if (getTag(R.id.tag_original_height) == null) {
        setTag(R.id.tag_original_height, layoutParams.height)
    }
}

fun View.collapseAndHide() {
    // If already hiding, or is Gone, then collapse not needed...
    if (!isHiding(this) && visibility != View.GONE) {
        // Cancels any running show so this hide alone owns the view.
        cancelShowingAnimation(this)

        // The fade runs first, then the height animates from the view's current laid-out height
        // down to 0, e.g. 120px to 0 over 150ms.
        val newPropertyAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f).apply {
            duration = FADE_OUT_DURATION
        }

        val newProperty = ValueAnimator.ofInt(this.height, 0).apply {
            addUpdateListener(HeightUpdateListener(this@collapseAndHide))
            duration = COLLAPSE_DURATION
        }

        AnimatorSet().apply {
            playSequentially(newPropertyAnimator, newProperty)

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // After both steps the view is gone, and alpha and layout height are put back
                    // so it looks normal when shown again.
                    visibility = View.GONE
                    alpha = 1.0f
                    restoreHeight()
                    hidingAnimators.remove(this@collapseAndHide)
                }
            })
        }.let { animatorSet ->
            animatorSet.start()

            // Registered after start; the end listener removes this entry when the set finishes or
            // is cancelled.
            hidingAnimators[this] = animatorSet
        }
    }
}

fun View.expandAndShow() {
    // If already showing, or is visible but not currently being hidden, then expand not needed...
    if (!isShowing(this) && (visibility != View.VISIBLE || isHiding(this))) {
        // Cancelling the hide runs its end listener, which sets GONE and restores the height
        // before this set starts.
        cancelHidingAnimation(this)

        // Height grows from 0 to the target first, and only then does alpha go from 0 to 1.
        ValueAnimator.ofInt(0, getTargetHeight(this)).apply {
            addUpdateListener(HeightUpdateListener(this@expandAndShow))
            duration = EXPAND_DURATION
        }.let { expandProperty ->
            val newProperty = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f).apply {
                duration = FADE_IN_DURATION
            }

            AnimatorSet().apply {
                playSequentially(expandProperty, newProperty)

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Restoring the saved height returns the view to its original layout rule,
                        // such as WRAP_CONTENT, rather than the last animated pixel value.
                        restoreHeight()
                        alpha = 1.0f
                        showingAnimators.remove(this@expandAndShow)
                    }

                    // Making the view visible but transparent lets it take up space during the
                    // expand before the fade shows it.
                    override fun onAnimationStart(animation: Animator) {
                        visibility = View.VISIBLE
                        alpha = 0.0f
                    }
                })
            }.let { animatorSet ->
                animatorSet.start()

                showingAnimators[this] = animatorSet
            }
        }
    }
}

fun View.fadeIn() {
    // If already showing, or is visible but not currently being hidden, then fade not needed...
    if (!isShowing(this) && (visibility != View.VISIBLE || isHiding(this))) {
        // Carrying over the hide's elapsed time keeps alpha continuous when a fade-out is reversed
        // partway.
        val elapsed = cancelHidingAnimation(this)

        ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f).apply {
            duration = FADE_IN_DURATION
            setReversedPlayTime(elapsed)

            // The listener makes the view visible on start and, on end, sets alpha to 1 and
            // removes this entry from showingAnimators.
            addListener(VisibilityAnimatorListener(View.VISIBLE, showingAnimators))
        }.let { newProperty ->
            newProperty.start()

            showingAnimators[this] = newProperty
        }
    }
}

fun View.fadeOut(toVisibility: Int) {
    // If already hiding, or already has the target visibility, then fade not needed...
    if (!isHiding(this) && visibility != toVisibility) {
        // Any running show is cancelled and its elapsed time reused, as in fadeIn.
        val elapsed = cancelShowingAnimation(this)

        ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f).apply {
            duration = FADE_OUT_DURATION
            setReversedPlayTime(elapsed)

            // toVisibility is applied only when the fade ends, so the view keeps its layout space
            // while it fades.
            addListener(VisibilityAnimatorListener(toVisibility, hidingAnimators))
        }.let { newProperty ->
            newProperty.start()

            hidingAnimators[this] = newProperty
        }
    }
}

/**
 * GONE is the default, so the view also stops taking layout space.
 */
fun View.fadeOut() {
    fadeOut(View.GONE)
}
