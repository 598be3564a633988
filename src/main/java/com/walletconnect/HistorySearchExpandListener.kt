package com.walletconnect

/**
 * The transactions page tells its host (PortfoliosFragment, its historyListener) with
 * [onSearchExpanded] whether its search bar is expanded, so the host can lock its pager and header.
 */
interface HistorySearchExpandListener {
    fun onSearchExpanded(isExpanded: Boolean)
}
