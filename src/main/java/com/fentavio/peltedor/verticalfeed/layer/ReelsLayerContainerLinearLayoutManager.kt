/*
 * Horizontal linear layout manager for a VerticalFeedRecyclerView. It lays out one extra screen
 * width on each side. It allows horizontal scrolling only while the view's horizontalScrollActive
 * flag is true.
 */
package com.fentavio.peltedor.verticalfeed.layer

import app.peltedor.ui3.DimenConverter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import peltedor.view.VerticalFeedRecyclerView

internal class ReelsLayerContainerLinearLayoutManager(private val recyclerView: VerticalFeedRecyclerView) :
    LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = DimenConverter.screenRectPx.width()
        extraLayoutSpace[1] = DimenConverter.screenRectPx.width()
    }

    /**
     * The flag is read on every check, so changing it on the view takes effect at the next scroll
     * without replacing this manager.
     */
    override fun canScrollHorizontally(): Boolean = recyclerView.horizontalScrollActive
}
