package com.walletconnect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.requireFragmentDpToPixels
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment

/**
 * Item decoration of PortfoliosTransactionsFragment's list: the last row keeps 16dp below it, so
 * the end of the history clears the page's bottom edge.
 */
class HistoryLastRowDecoration(private val fragment: PortfoliosTransactionsFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1 && fragment.isAdded) {
            outRect.bottom = fragment.requireFragmentDpToPixels(16)
        }
    }
}
