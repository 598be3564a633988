package summaries

import app.holders.StringProvider
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

/**
 * The exit-strategy list's sort line (LorreVikViewModel.refreshSummary): what the rows are sorted by and which way,
 * and whether the values show as percents of the total.
 */
class SummaryMapper(private val strings: StringProvider? = null) {

    fun map(sortType: AssetsSortType, percentShown: Boolean, profitType: String, showDirection: Boolean): String {
        val by = when (sortType) {
            is AssetsSortType.QuantitySortType -> "Holdings"
            is AssetsSortType.ProfitLossSortType -> "Profit/Loss ($profitType)"
            is AssetsSortType.PriceSortType -> "Price"
            else -> "Holdings"
        }
        val ascending = sortType == AssetsSortType.QuantitySortType.ASC || sortType == AssetsSortType.ProfitLossSortType.ASC ||
            sortType == AssetsSortType.PriceSortType.ASC
        val direction = if (!showDirection) "" else if (ascending) " ↑" else " ↓"
        return by + direction + if (percentShown) " · %" else ""
    }
}
