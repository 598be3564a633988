package portfolioutils

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

/**
 * Whether the portfolio's worth is summed from what other portfolios hold (a group of portfolios), so
 * that it has no total of its own to leave out (BaseEditPortfolioFragment hides the show-on-total
 * switch then).
 */
fun isCalculatedByTransactions(portfolio: PortfolioModel): Boolean =
    portfolio.type == PortfolioType.PARENT_PORTFOLIO
