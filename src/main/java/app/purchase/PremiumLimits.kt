package app.purchase

import ads.actions.AppGlobals
import app.purchase.DeeplinkType
import navigation.Paywall

/**
 * The free plan's limits (portfolio.connection.ui.PortfolioActionHandler), from the
 * remote config the app loaded (`free_portfolio_limit`; no config: no limit).
 */
object PremiumLimits {
    @JvmStatic
    fun maxFreePortfolios(): Int = AppGlobals.getRefreshInterval()
}

/** A free user past a limit: the plans screen opens (Paywall), with [source] as the purchase source. */
fun showPremiumRedirection(source: DeeplinkType) = Paywall.open(source)
