package app.ui2

import android.text.Editable
import android.text.TextWatcher

/**
 * Every callback is optional. The text and change positions are not passed on.
 */
fun createTextWatcher(
        beforeChange: (() -> Unit)? = null,
        onChange: (() -> Unit)? = null,
        afterChange: (() -> Unit)? = null
) = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        afterChange?.invoke()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeChange?.invoke()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onChange?.invoke()
    }
}
