package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * Views of fragment_portfolios_history kept by PortfolioHistoryBindingInflater: back and clear buttons, empty and error
 * states, the included switch row, the list, the content root, the search field and the divider.
 */
class FragmentPortfoliosHistoryBinding(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val clearButton: AppCompatImageView,
    @JvmField val emptyView: EmptyStateView,
    @JvmField val errorView: EmptyStateView,
    @JvmField val idViewHolder: SwitchLayoutBinding,
    @JvmField val listView: RecyclerView,
    @JvmField val contentRoot: ConstraintLayout,
    @JvmField val searchView: CSSearchView,
    @JvmField val viewLine: View
) : ViewBinding {
    override fun getRoot(): View = rootView
}
