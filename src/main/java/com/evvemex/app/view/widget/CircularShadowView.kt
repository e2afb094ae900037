/*
 * Paints a radial shadow background whose curved edge bows into the view from one side. Init reads
 * the depth, tint, fade colour and side from styled attributes. The background's shader factory
 * then rebuilds the gradient from those fields whenever the drawable is resized.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import kotlin.math.pow
import com.evvemex.app.R

class CircularShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var shadowColor: Int = Color.BLACK

    private var gravity: Int = Gravity.BOTTOM

    private var fadeColor: Int = 0

    /**
     * Null falls back to the full height, or to the full width for side gravities.
     */
    private var radius: Float? = null

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.CircularShadowView)
            if (array.hasValue(R.styleable.CircularShadowView_shadowArcDepth)) {
                radius = array.getDimension(R.styleable.CircularShadowView_shadowArcDepth, 0f)
            }
            fadeColor = array.getColor(R.styleable.CircularShadowView_shadowFadeColor, fadeColor)
            shadowColor = array.getColor(R.styleable.CircularShadowView_shadowTint, shadowColor)
            gravity = array.getInt(R.styleable.CircularShadowView_shadowGravity, gravity)
            array.recycle()
        }
        background = PaintDrawable().apply {
            shape = RectShape()
            shaderFactory = ShadowShaderFactory()
        }
    }

    // Gradient circle passes through both corners of the gravity edge and reaches r into the view.
    private inner class ShadowShaderFactory : ShapeDrawable.ShaderFactory() {

        override fun resize(width: Int, height: Int) : Shader {
            val cX : Double
            val cY : Double
            val r : Float
            val gradientRadius : Double
            // Only exactly TOP or BOTTOM takes this vertical branch; any other value is treated as
            // a side, and only exactly LEFT centres the circle to the left of the view.
            if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                r = radius ?: height.toFloat()
                cX = width / 2.0
                // This radius makes the circle pass through both edge corners and reach depth r: R
                // = (r² + c²) / 2r. For example, with width 200, height 50, bottom gravity and no
                // depth set: r = 50, c = 100, R = 125, and the centre y is 125.
                gradientRadius = (r.toDouble().pow(2) + cX.pow(2)) / (2 * r)
                cY = if (gravity == Gravity.BOTTOM) height + gradientRadius - r else -gradientRadius + r
            } else {
                r = radius ?: width.toFloat()
                cY = height / 2.0
                gradientRadius = (r.toDouble().pow(2) + cY.pow(2)) / (2 * r)
                cX = if (gravity == Gravity.LEFT) -gradientRadius + r else width + gradientRadius - r
            }
            // Solid tint covers the first (R − r) / R of the radius, up to the gravity edge (0.6
            // in the example), then fades to fadeColor at the arc; CLAMP keeps fadeColor beyond
            // the circle.
            return RadialGradient(cX.toFloat(), cY.toFloat(), gradientRadius.toFloat(), intArrayOf(
                shadowColor,
                shadowColor,
                fadeColor),
                floatArrayOf(0.0f, ((gradientRadius - r) / gradientRadius).toFloat(), 1.0f),
                Shader.TileMode.CLAMP)
        }
    }
}
