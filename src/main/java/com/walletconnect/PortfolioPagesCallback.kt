package com.walletconnect

import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView

/**
 * Multi-kind lambda (its target, its owner, kind). Kind 21: the transactions page's search bar focus
 * (CSSearchView.setSearchBarFocusChangeListener): the separator under the bar shows while it has focus
 * (PortfoliosTransactionsFragment.setSeparatorVisible, which tells the host). Kind 20: a portfolio picked in the
 * portfolio page's selection row (target) becomes the page's (owner) selection, shown while the page loads it, as
 * its selection launcher does. Other kinds do nothing.
 */
class PortfolioPagesCallback(private val target: Any?, private val owner: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            20 -> {
                val page = owner as PortfoliosFragment
                val selected = value as PortfolioSelectionModel
                page.viewModel.M(selected)
                page.setHeaderShimmer(true)
                (target as PortfolioSelectionView).setSelection(selected)
                page.viewModel.q(page.viewModel.r(), false, true)
            }
            21 -> (owner as PortfoliosTransactionsFragment).setSeparatorVisible(value as Boolean)
            else -> Unit
        }
    }
}
