package com.walletconnect

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * View binding of the transactions page's views in res/layout/fragment_portfolios_history.xml: the filter
 * icon, the empty and search-empty states, the list, the search row and bar, and the
 * separator under them.
 */
class PortfoliosTransactionsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val filterIcon: AppCompatImageView,
    @JvmField val emptyState: EmptyStateView,
    @JvmField val searchEmptyState: EmptyStateView,
    @JvmField val list: RecyclerView,
    @JvmField val searchRow: ConstraintLayout,
    @JvmField val searchBar: CSSearchView,
    @JvmField val separator: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    fun rootLayout(): ConstraintLayout = rootView
}
