/*
 * Routes two kinds of click into PortfolioFilterViewModel, chosen by the kind given at
 * construction. Kind 0 treats its arguments as a filter and an analytics section, logs a
 * filter-selected event and posts the filter key with the section id to filterResults. Any other
 * kind treats the first argument as a filter key string, logs a section-opened event with the
 * owner's selectedSortType name in lowercase, and posts the key with a profit/loss sort direction
 * to pageEvent. Both arguments are cast unchecked, so arguments of other types throw
 * ClassCastException.
 */
package portfolio.analytics

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

class ClickCallback(
    private val owner: PortfolioFilterViewModel,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val filter = p1 as AnalyticsFilterModel
                val container = p2 as PortfolioAnalyticsModel<*>
                AnalyticsTracker.dispatchEvent(
                    "analytics_filter_selected",
                    false,
                    true,
                    false,
                    AnalyticsParam("selected_filter", filter.name),
                    AnalyticsParam("section", container.name)
                )
                owner.filterResults.postValue(Pair((filter.key), (container.id)))
            }
            else -> {
                val filterKey = p1 as String
                val container = p2 as PortfolioAnalyticsModel<*>
                val sortTypeName =
                    owner.selectedSortType.name.lowercase()
                AnalyticsTracker.trackAnalyticsSectionOpened(
                    portfolioTrackingType = sortTypeName,
                    section = container.name,
                )
                // Only the section id "gainers-list" gets DESC; every other id, or a differently
                // spelled one, falls to ASC.
                val sortType = if (container.id == "gainers-list") {
                    AssetsSortType.ProfitLossSortType.DESC
                } else {
                    AssetsSortType.ProfitLossSortType.ASC
                }
                val event = Pair((filterKey), (sortType))
                owner.pageEvent.postValue(event)
            }
        }
    }
}
