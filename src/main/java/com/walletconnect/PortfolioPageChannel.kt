package com.walletconnect

/**
 * A page of the portfolio host that takes values from it. The host hands a value with [receive]
 * and then calls [commit] to apply it (PortfoliosFragment.emitPortfolioTypeChange and the other emits);
 * PortfoliosTransactionsFragment takes any value.
 */
interface PortfolioPageChannel<in T> {
    fun receive(o: T)

    fun commit()
}
