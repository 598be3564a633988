/*
 * Keys that PortfolioAdapter switches on to choose its holdings sort, one per sortable column.
 */
package com.fenmetix.crypto.portfolio.adapter

internal enum class SortBy {
    TOTAL, PROFIT, PRICE
}
