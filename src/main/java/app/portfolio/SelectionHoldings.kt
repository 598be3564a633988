package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Whether a coin opened from an analytics card of this selection (CarouselContainerCallback kind 1) is one the user
 * holds, so its page opens on the holdings tab: only the user's own portfolios
 * (a watchlist, a shared portfolio or an explored wallet holds none of theirs).
 */
fun PortfolioSelectionType.hasHoldings(): Boolean = this == PortfolioSelectionType.MY_PORTFOLIOS
