package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * Views of fragment_portfolios_selection_more kept by FragmentPortfoliosSelectionMoreInflater: a selected portfolio's
 * delete, edit, merge and move-all actions.
 */
class FragmentPortfoliosSelectionMoreBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val tvDeletePortfolio: AppCompatTextView,
    @JvmField val tvEdit: AppCompatTextView,
    @JvmField val tvMergePortfolio: AppCompatTextView,
    @JvmField val tvMoveAllFromManual: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
