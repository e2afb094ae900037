// Stand-in for com.viewpagerindicator.CirclePageIndicator of the ViewPagerIndicator library, which
// is served only as an apklib: draws one dot per page of a ViewPager and fills the current one.
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    /**
     * Radius and colours are fixed here; the library reads radius, fill, page and stroke colours
     * from attributes and styles.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0

    private val pageCount: Int get() = viewPager?.adapter?.count ?: 0

    fun setViewPager(view: ViewPager, initialPosition: Int) {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = view
        view.addOnPageChangeListener(this)
        view.currentItem = initialPosition
        currentPage = view.currentItem
        requestLayout()
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    /**
     * Scroll offsets are only passed on, so the filled dot jumps on selection; the library by
     * default slides it with the scroll.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (pageCount * 4 * radius).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = pageCount
        val step = 4 * radius
        var x = (width - (count - 1) * step) / 2f
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (page in 0 until count) {
            paint.color = if (page == currentPage) Color.WHITE else 0x66FFFFFF
            canvas.drawCircle(x, y, radius, paint)
            x += step
        }
    }
}
