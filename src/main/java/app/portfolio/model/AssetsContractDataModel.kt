/*
 * Bundles an asset list and its total value with the portfolio's identity, selection, sort,
 * profit/loss key, hidden-coin count and balance-hiding flags in one immutable value.
 */
package app.portfolio.model

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * As a data class, its equals and hashCode use all twelve constructor properties, including the
 * private showShimmer. Two values that differ only in that flag are therefore unequal.
 */
data class AssetsContractDataModel(
    val assets: List<*>,
    val portfolioTotalValue: Double,
    val portfolioType: PortfolioType?,
    val portfolioId: String?,
    private val showShimmer: Boolean = false,
    val portfolioSelectionType: PortfolioSelectionType,
    val hiddenCoinCount: Int,
    val hiddenStateChanged: Boolean,
    val sortType: AssetsSortType?,
    val profitLossOptionKey: String?,
    val forceHideBalances: Boolean,
    val sharedToken: String?
) {
    /**
     * Prints every constructor property in declaration order, including the private showShimmer
     * and sharedToken.
     */
    override fun toString() = "AssetsContractDataModel(" +
            "assets=$assets, " +
            "portfolioTotalValue=$portfolioTotalValue, " +
            "portfolioType=$portfolioType, " +
            "portfolioId=$portfolioId, " +
            "showShimmer=$showShimmer, " +
            "portfolioSelectionType=$portfolioSelectionType, " +
            "hiddenCoinCount=$hiddenCoinCount, " +
            "hiddenStateChanged=$hiddenStateChanged, " +
            "sortType=$sortType, " +
            "profitLossOptionKey=$profitLossOptionKey, " +
            "forceHideBalances=$forceHideBalances, " +
            "sharedToken=$sharedToken)"
}
