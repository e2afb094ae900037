/*
 * Image view that wraps each bitmap drawable it is given in a rounded drawable using the styled
 * corner radius, and routes resource ids through that same path.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.evvemex.app.R

/**
 * Applies corner rounding to bitmap imagery.
 * @param context [Context]
 * @param attrs [AttributeSet] from inflation
 * @param defStyleAttr def style res
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f

    /**
     * Only a BitmapDrawable is rounded; vectors, shapes and already rounded drawables pass through
     * unchanged.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        if (drawable is BitmapDrawable) {
            val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, drawable.bitmap)
            roundedDrawable.cornerRadius = cornerRadius
            super.setImageDrawable(roundedDrawable)
        } else {
            super.setImageDrawable(drawable)
        }
    }

    /**
     * Loading the resource here rather than in the superclass lets bitmap resources be rounded; a
     * lookup failure is logged and the image is cleared with id 0.
     */
    override fun setImageResource(resId: Int) {
        try {
            setImageDrawable(ContextCompat.getDrawable(context, resId))
        } catch (e: Exception) {
            Log.w("AcmeRoundedImageView", "Unable to find resource: $resId", e)
            super.setImageResource(0)
        }
    }

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.RoundedImageView)
            cornerRadius = array.getDimension(R.styleable.RoundedImageView_imageCornerRadius, cornerRadius)
            array.recycle()
            // A drawable set while the superclass was constructing was rounded with radius 0, so
            // it gets the styled radius here.
            val current = drawable
            if (current is RoundedBitmapDrawable) {
                current.cornerRadius = cornerRadius
            }
        }
    }
}
