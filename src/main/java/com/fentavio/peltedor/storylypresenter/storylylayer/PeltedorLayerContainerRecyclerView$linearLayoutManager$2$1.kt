package com.fentavio.peltedor.storylypresenter.storylylayer

import androidx.recyclerview.widget.LinearLayoutManager

// the story viewer's pages side by side, one a screen; the list moves only when the viewer sets its index
// (scrollToPosition), never under a drag, so touches fall through to the viewer's gestures. [kind] is R8's merged
// anonymous-class index (0, this one).
internal class `PeltedorLayerContainerRecyclerView$linearLayoutManager$2$1`(kind: Int) :
    LinearLayoutManager(null, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean = false

    override fun canScrollVertically(): Boolean = false
}
