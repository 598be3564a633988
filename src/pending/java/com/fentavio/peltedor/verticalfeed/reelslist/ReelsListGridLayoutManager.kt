/*
 * Grid layout manager tied to a ReelsListRecyclerView. In q0 and after each completed layout, it
 * passes the view's current index to the view's focus and scroll helpers. Once layout completes,
 * it also applies any adapter data the view holds as pending.
 */
package com.fentavio.peltedor.verticalfeed.reelslist

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reels.ReelsListRecyclerView

internal class ReelsListGridLayoutManager(private val reelsListRecyclerView: ReelsListRecyclerView, spanCount: Int) : GridLayoutManager(spanCount) {

    override fun U0(): Boolean = false

    /**
     * Calls super first, then passes the first focusable group item and the current index to the
     * focus helper; this happens on every call, whatever the scroll state.
     */
    override fun q0(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.q0(recyclerView, positionStart, itemCount)

        val focusHelper = reelsListRecyclerView.getFocusHelper()
        focusHelper.c(
            reelsListRecyclerView.getFirstFocusableGroupItem(),
            reelsListRecyclerView.getCurrentIndex(),
        )
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        // The helpers run only while the list is idle, so a layout that finishes mid-drag or
        // mid-fling leaves scroll and focus untouched.
        if (reelsListRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            val scrollHelper = reelsListRecyclerView.getScrollHelper()
            scrollHelper.a(reelsListRecyclerView.getCurrentIndex())

            val focusHelper = reelsListRecyclerView.getFocusHelper()
            // The focus helper's c is called here only while its c property is null, so an idle
            // layout does not replace a value already set; q0 calls it without this check.
            if (focusHelper.c == null) {
                focusHelper.c(
                    reelsListRecyclerView.getFirstFocusableGroupItem(),
                    reelsListRecyclerView.getCurrentIndex(),
                )
            }
        }

        // This runs whatever the scroll state. pendingData is cleared before it is applied, so if
        // setPeltedorAdapterData triggers another layout pass, the same data is not applied twice.
        reelsListRecyclerView.pendingData?.let { pendingData ->
            reelsListRecyclerView.pendingData = null
            reelsListRecyclerView.setPeltedorAdapterData(pendingData)
        }
    }
}
