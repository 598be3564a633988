package com.walletconnect

/**
 * R8-repackaged app interface: a page of the portfolio host that takes values from it. The host hands a value with b
 * and then calls q to apply it (PortfoliosFragment.emitPortfolioTypeChange and the other emits);
 * PortfoliosTransactionsFragment takes any value.
 */
interface ab4<in T> {
    fun b(o: T)

    fun q()
}
