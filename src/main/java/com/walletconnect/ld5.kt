package com.walletconnect

import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment

/**
 * R8-repackaged multi-kind lambda (its target, its owner, kind), written from its callers. Kind 21: the transactions
 * page's search bar focus (CSSearchView.setSearchBarFocusChangeListener): the separator under the bar shows while it
 * has focus (PortfoliosTransactionsFragment.setSeparatorVisible, which tells the host). Other kinds are not written.
 */
class ld5(private val target: Any?, private val owner: Any?, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        when (kind) {
            21 -> (owner as PortfoliosTransactionsFragment).setSeparatorVisible(hasFocus)
            else -> Unit
        }
    }
}
