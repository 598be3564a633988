/*
 * Adds spacing px before every item except position 0, at the top in a vertical list and at the
 * left otherwise, so n items get n - 1 gaps.
 */
package app.analytics

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] px between a list's items, along [orientation]. */
class StatsItemDecoration(private val orientation: Orientation, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) return
        if (orientation == Orientation.VERTICAL) outRect.top = spacing else outRect.left = spacing
    }
}
