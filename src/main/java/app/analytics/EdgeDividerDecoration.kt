/*
 * Gives a RecyclerView one divider between neighbouring rows. getItemOffsets reserves a strip
 * below each row except the last, and onDraw paints the drawable into that strip for every child
 * on screen. Both apply the same test against state.itemCount, so the reserved space and the drawn
 * dividers always match.
 */
package app.analytics

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list's divider: [drawable] under every row but the last, inset by [startInset] and [endInset] from the list's sides. */
class EdgeDividerDecoration(
    private val drawable: Drawable?,
    private val startInset: Int = 0,
    private val endInset: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Rows with NO_POSITION, such as a row being removed, get no strip, and neither does the
        // last row; with 5 items, positions 0 to 3 get one.
        if (drawable != null && position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            // coerceAtLeast(0) is needed because intrinsicHeight is -1 for a drawable with no size
            // of its own, such as a ColorDrawable.
            outRect.bottom = drawable.intrinsicHeight.coerceAtLeast(0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        val left = parent.paddingLeft + startInset
        val right = parent.width - parent.paddingRight - endInset
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The layout places the offset strip just past the bottom margin, so the divider's top
            // must be measured from there.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(canvas)
        }
    }
}
