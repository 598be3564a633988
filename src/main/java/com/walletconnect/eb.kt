package com.walletconnect

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * View binding of the transactions page's views in res/layout/fragment_portfolios_history.xml (R8-repackaged app
 * class): the filter icon, the empty and search-empty states, the list, the search row and bar, and the
 * separator under them.
 */
class eb(
    private val rootView: ConstraintLayout,
    @JvmField val d: AppCompatImageView,
    @JvmField val e: EmptyStateView,
    @JvmField val f: EmptyStateView,
    @JvmField val g: RecyclerView,
    @JvmField val P: ConstraintLayout,
    @JvmField val Q: CSSearchView,
    @JvmField val R: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    fun b(): ConstraintLayout = rootView
}
