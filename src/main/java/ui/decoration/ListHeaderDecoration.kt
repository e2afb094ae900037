package ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a header above the first row of each group the adapter names, and keeps the header of the
 * top visible group pinned to the top of the list until the next header pushes it up.
 */
class ListHeaderDecoration(context: Context, recyclerView: RecyclerView, @LayoutRes headerLayout: Int) :
    RecyclerView.ItemDecoration() {

    interface HeaderAdapter {
        /** The group of the row at this position, or null for a row outside any group. */
        fun getHeaderText(position: Int): String?
    }

    private val header = LayoutInflater.from(context).inflate(headerLayout, recyclerView, false) as TextView

    private fun textAt(parent: RecyclerView, position: Int): String? =
        if (position == RecyclerView.NO_POSITION) null else (parent.adapter as? HeaderAdapter)?.getHeaderText(position)

    private fun startsGroup(parent: RecyclerView, position: Int): Boolean =
        textAt(parent, position) != null && (position == 0 || textAt(parent, position) != textAt(parent, position - 1))

    private fun layoutHeader(parent: RecyclerView, text: String): View = header.apply {
        this.text = text
        measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (startsGroup(parent, position)) outRect.top = layoutHeader(parent, textAt(parent, position)!!).height
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        val firstText = textAt(parent, parent.getChildAdapterPosition(first)) ?: return
        var stickyTop = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (startsGroup(parent, position)) {
                val height = draw(c, layoutHeader(parent, textAt(parent, position)!!), child.top)
                if (stickyTop == 0) stickyTop = minOf(0, child.top - 2 * height)
            }
        }
        draw(c, layoutHeader(parent, firstText), stickyTop + header.height)
    }

    /** Draws the header so that it ends at bottom, and gives its height. */
    private fun draw(c: Canvas, view: View, bottom: Int): Int {
        c.save()
        c.translate(0f, (bottom - view.height).toFloat())
        view.draw(c)
        c.restore()
        return view.height
    }
}
