package portfolio.analytics

import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Missing from the first commit; written from its caller StackedChartHandler: the stacked-chart card's component and
 * the page's selection type (read by the info and share actions).
 */
class StackedChartViewModel : BaseViewModel() {
    var analytics: PortfolioAnalyticsModel<StackedChartModel>? = null
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
}
