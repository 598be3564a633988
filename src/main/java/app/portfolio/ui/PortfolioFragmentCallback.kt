package app.portfolio.ui

import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

/**
 * The page's no-argument callbacks (PortfolioFragmentConsumer kind 2): kind 16 is the network
 * selection sheet's onSelectionEmpty, run after a network is deleted there, which loads the page's portfolios again.
 */
class PortfolioFragmentCallback(
    val fragment: PortfolioFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        fragment.reload(false)
    }
}
