/*
 * Function-style forwards to the View fadeIn and fadeOut extensions of app.viewanim.
 */
package app.animation

import android.view.View
import app.viewanim.fadeIn
import app.viewanim.fadeOut

fun fadeIn(view: View) = view.fadeIn()

fun fadeOut(view: View) = view.fadeOut()
