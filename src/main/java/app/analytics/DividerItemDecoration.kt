/*
 * Draws a drawable as a divider under each RecyclerView child in a chosen index range, on top of
 * the children. A single padding value overrides all four per-side paddings, which in turn fall
 * back to the RecyclerView's own padding.
 */
package app.analytics

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(
        private val drawable: Drawable?,
        private val padding: Int? = null,
        private val paddingStart: Int? = null,
        private val paddingEnd: Int? = null,
        private val paddingTop: Int? = null,
        private val paddingBottom: Int? = null,
        private val startIndex: Int? = null,
        private val endOffset: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val left = padding ?: paddingStart ?: parent.paddingLeft
        val right = parent.width - (padding ?: paddingEnd ?: parent.paddingRight)
        val top = padding ?: paddingTop ?: parent.paddingTop
        val bottom = padding ?: paddingBottom ?: parent.paddingBottom
        // Stops at childCount - 2 - endOffset, so the last child never gets a divider. For
        // example, 5 children with startIndex 0 and endOffset 1 draw under indices 0, 1 and 2.
        for (i in (startIndex ?: 0)..parent.childCount - 2 - (endOffset ?: 0)) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = top + child.bottom + params.bottomMargin
            // The divider starts top padding below the child's bottom margin and spans the
            // drawable's height plus the bottom padding.
            val bottom = top + (drawable?.intrinsicHeight ?: 0) + bottom
            drawable?.setBounds(left, top, right, bottom)
            drawable?.draw(canvas)
        }

    }

}
