package app.assets

import app.mapper.PortfolioItemMapper
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

/**
 * app.portfolio3.PortfolioViewModel has it injected and calls
 * nothing on it; LorreVikViewModel's sort headers (ClickRouter kind 17) ask it for the sort a header tap gives.
 */
class AssetsRepository {

    /**
     * A sort header's tap (the rule stands in PortfolioItemMapper.sortTypeByOptionId): the sort in use flips
     * its direction; another header sorts by its column, highest first; an unknown view keeps the sort.
     */
    fun getSortType(viewId: Int, sortType: AssetsSortType) = PortfolioItemMapper.sortTypeByOptionId(viewId, sortType)
}
