/*
 * View helpers: a TextInputLayout's text as a String, which is null without an EditText, and a
 * lambda navigation listener for a Toolbar.
 */
package app.ui2

import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout

val TextInputLayout.text: String? get() = editText?.text?.toString()

fun Toolbar.setNavigationClickListener(listener: (() -> Unit)) {
    setNavigationOnClickListener { listener() }
}
