package app.assets

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

/**
 * Missing from the first commit; written from its callers: app.portfolio3.PortfolioViewModel has it injected and calls
 * nothing on it; LorreVikViewModel's sort headers (ClickRouter kind 17) ask it for the sort a header tap gives.
 */
class AssetsRepository {

    /**
     * A sort header's tap (lorre s41, the same rule as PortfolioItemMapper.getSortTypeByOptionId): the sort in use flips
     * its direction; another header sorts by its column, highest first; an unknown view keeps the sort.
     */
    fun getSortType(viewId: Int, sortType: AssetsSortType): AssetsSortType {
        val (asc, desc) = when (viewId) {
            R.id.portfolioSortOptionQuantity -> AssetsSortType.QuantitySortType.ASC to AssetsSortType.QuantitySortType.DESC
            R.id.portfolioSortOptionProfitLoss -> AssetsSortType.ProfitLossSortType.ASC to AssetsSortType.ProfitLossSortType.DESC
            R.id.portfolioSortOptionPrice -> AssetsSortType.PriceSortType.ASC to AssetsSortType.PriceSortType.DESC
            else -> return sortType
        }
        return if (sortType == desc) asc else desc
    }
}
