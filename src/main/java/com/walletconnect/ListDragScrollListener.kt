package com.walletconnect

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener: hands the list to its callback when the user starts dragging it.
 */
class ListDragScrollListener(private val onDrag: (RecyclerView) -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) onDrag(recyclerView)
    }
}
