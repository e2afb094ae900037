/*
 * Builds a TextWatcher from optional no-argument callbacks. Each callback runs on its matching
 * event without the text or positions, and a null callback makes that event do nothing.
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher

fun createTextWatcher(
        beforeTextChanged: (() -> Unit)? = null,
        onTextChanged: (() -> Unit)? = null,
        afterTextChanged: (() -> Unit)? = null
) = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChanged?.invoke()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke()
    }
}

/**
 * Forwards to the top-level createTextWatcher with the same defaults, for callers that use the
 * object name.
 */
object TextWatcherFactory {
    fun createTextWatcher(
            beforeTextChanged: (() -> Unit)? = null,
            onTextChanged: (() -> Unit)? = null,
            afterTextChanged: (() -> Unit)? = null
    ) = app.ui2.createTextWatcher(beforeTextChanged, onTextChanged, afterTextChanged)
}
