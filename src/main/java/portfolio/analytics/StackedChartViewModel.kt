package portfolio.analytics

import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The stacked-chart card's component and the page's selection type (StackedChartHandler; read by the info and share
 * actions).
 */
class StackedChartViewModel : BaseViewModel() {
    var analytics: PortfolioAnalyticsModel<StackedChartModel>? = null
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
}
