package app.labels2

import home.filter.PercentChangePeriod
import app.holders.StringProvider
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * kind is taken but never read here.
 */
class LabelProvider(val stringResource: StringProvider, kind: Int) {

    fun getTimeFrameLabel(timeFrameFilter: PercentChangePeriod): String {
        val resId = when (timeFrameFilter) {
            PercentChangePeriod.OneHour -> 2132018960
            PercentChangePeriod.OneDay -> 2132018961
            PercentChangePeriod.OneWeek -> 2132018962
        }
        return stringResource.getString(resId)
    }

    fun getPortfolioSelectionLabel(selectionType: PortfolioSelectionType): String {
        val resId = when (selectionType) {
            PortfolioSelectionType.MY_PORTFOLIOS -> 2132019989
            else -> 2132020266
        }
        return stringResource.getString(resId)
    }
}
