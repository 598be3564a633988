package com.fenmetix.crypto.home.more.market_report

import com.fenmetix.crypto.models.IType

/** The market report's portfolio slot when there is no portfolio report: the row that prompts to set one up. */
class EmptyPortfolioReport(val fragment: MarketReportFragment) : IType {
    override var newsType: Int = 0

    /** The report's TYPE_PORTFOLIO_EMPTY row. */
    override val viewType: Int = 2
}
