package common

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of [itemType] take one column of DiscoverItemsByTypeFragment's grid, every other row
 * (headers, the loader) the whole width.
 */
fun GridLayoutManager.setSpanSizes(adapter: RecyclerView.Adapter<*>, itemType: Int) {
    val columns = spanCount
    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int =
            if (position < adapter.itemCount && adapter.getItemViewType(position) == itemType) 1 else columns
    }
}
