/*
 * Holds a pie-chart analytics model and a selection type. When onError is invoked, it republishes
 * the held model's slices through data, or null if no model is held. postValue lets any thread
 * make that call.
 */
package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class AnalyticsDataViewModel : BaseViewModel() {
    var analytics: PortfolioAnalyticsModel<PieChartModel>? = null
    private val _data = MutableLiveData<List<PieChartModel>?>()
    val data = _data
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    override fun onError(throwable: Throwable) {
        _data.postValue(analytics?.data)
    }
}
