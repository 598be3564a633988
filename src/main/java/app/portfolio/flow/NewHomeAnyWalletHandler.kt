package app.portfolio.flow

import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.home.new_home.NewHomeFragment

/**
 * The trending addresses' "Any wallet" entry (the row with no address, TrendingWalletAdapter's second
 * handler): opens the home search, where any wallet address can be looked up.
 */
class NewHomeAnyWalletHandler(private val fragment: NewHomeFragment) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.dispatchEvent("trending_addresses_any_wallet_clicked")
        fragment.openSearch(fragment.binding.rvHomeTrendingWallets.width)
    }
}
