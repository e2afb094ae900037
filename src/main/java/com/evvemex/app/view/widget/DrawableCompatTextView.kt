package com.evvemex.app.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evvemex.app.R

/**
 * Thin wrapper around [AppCompatTextView] that applies start, top, end and bottom compound
 * drawables and a background from its attributes.
 * @param context [Context]
 * @param attrs [AttributeSet] set from view inflation
 */
class DrawableCompatTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    init {
        applyCompoundDrawables(context, attrs)
    }

    private fun applyCompoundDrawables(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.DrawableCompatTextView)
            // Attribute indexes do not follow the start, top, end, bottom order used below.
            val start = array.getDrawable(R.styleable.DrawableCompatTextView_drawableCompatLeft)
            val end = array.getDrawable(R.styleable.DrawableCompatTextView_drawableCompatRight)
            val bottom = array.getDrawable(R.styleable.DrawableCompatTextView_drawableCompatBottom)
            val top = array.getDrawable(R.styleable.DrawableCompatTextView_drawableCompatTop)
            val background = array.getDrawable(R.styleable.DrawableCompatTextView_drawableCompatBackground)
            // Absent attributes are null and leave that side without a drawable.
            setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
            // The existing background is kept unless the attribute supplies one.
            if (background != null) {
                setBackground(background)
            }
            array.recycle()
        }
    }
}
