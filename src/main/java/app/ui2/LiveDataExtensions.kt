/*
 * observeOnce calls action on every emission without reading the value, and observeValue passes
 * only non-null values to action.
 */
package app.ui2

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

fun LiveData<Void?>.observeOnce(owner: LifecycleOwner, action: () -> Unit) =
        observe(owner) { action() }

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, action: ((T & Any) -> Unit)) =
        observe(owner) { it?.run(action) }
