/*
 * Keeps the model, selection type and portfolio id for a summary card. When an error reaches
 * onError, it posts the model's data again to analyticsLiveData.
 */
package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.holders.BaseViewModel

class AnalyticsSummaryViewModel : BaseViewModel() {

    var analyticsModel: PortfolioAnalyticsModel<*>? = null

    private val _analyticsLiveData = MutableLiveData<Any?>()
    val analyticsLiveData: MutableLiveData<Any?> = _analyticsLiveData

    var selectedType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /** The portfolio of the bound card's model (AnalyticsProfitLossFragment). */
    var selectedPortfolioId: String? = null

    /**
     * On failure, observers get the current model's data once more, or null if no model has been
     * set, rather than an error value.
     */
    override fun onError(throwable: Throwable) {
        _analyticsLiveData.postValue(analyticsModel?.data)
    }
}
