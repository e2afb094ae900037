/*
 * LiveData that hands each set value to at most one observer call: setValue raises a pending flag,
 * and the wrapped observer clears it atomically before forwarding.
 */
package app.paging

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending: AtomicBoolean = AtomicBoolean(false)

    private fun notifyIfPending(observer: Observer<in T>, t: T) {
        // compareAndSet lets only the first observer after a change through; later observers, or a
        // re-delivery on resubscribe, find the flag false.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes")
        }
        super.observe(owner) { t -> notifyIfPending(observer, t) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun setNullValue() {
        setValue(null)
    }
}
