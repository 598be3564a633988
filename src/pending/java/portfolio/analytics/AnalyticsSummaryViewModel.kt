package portfolio.analytics

import androidx.lifecycle.N_2
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.holders.BaseViewModel

/**
 * Keeps the last analytics model so the screen can still show it after an error.
 */
class AnalyticsSummaryViewModel : BaseViewModel() {

    var analyticsModel: PortfolioAnalyticsModel? = null

    private val _analyticsLiveData = N_2<Any?>()
    val analyticsLiveData: N_2<Any?> = _analyticsLiveData

    var selectedType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * On error, republishes the last known data, or null if none was ever loaded, instead of
     * clearing the screen.
     */
    override fun onError(throwable: Throwable) {
        _analyticsLiveData.i(analyticsModel?.data)
    }
}
