package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The bar card's bound component (BarChartCallback), the portfolio selection it was asked for, and the
 * component published to the card's render kind.
 */
class BarChartViewModel : BaseViewModel() {
    var portfolioModel: PortfolioAnalyticsModel<*>? = null
    var selectedType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    val liveData = MutableLiveData<PortfolioAnalyticsModel<*>>()
}
