package com.walletconnect

/**
 * R8-repackaged app interface: the transactions page tells its host (PortfoliosFragment, its historyListener) with
 * j whether its search bar is expanded, so the host can lock its pager and header.
 */
interface ad9 {
    fun j(isExpanded: Boolean)
}
