package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Views of fragment_portfolios_selection kept by FragmentPortfoliosSelectionInflater: the dismiss-unused, convert,
 * delete, edit and move-all actions, the general action and state views, the sort row and the portfolios list.
 */
class FragmentPortfoliosSelectionBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnDismissUnusedPortfolios: FrameLayout,
    @JvmField val btnConvertToConnection: AppCompatButton,
    @JvmField val btnDeletePortfolio: AppCompatButton,
    @JvmField val btnEditPortfolio: AppCompatButton,
    @JvmField val btnShadowMoveAll: ShadowContainer,
    @JvmField val generalActionView: FrameLayout,
    @JvmField val generalStateView: EmptyStateView,
    @JvmField val ivSort: AppCompatImageView,
    @JvmField val rvPortfolios: RecyclerView,
    @JvmField val tvSort: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
