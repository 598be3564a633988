/*
 * Keeps the analytics model and selection type for a summary screen; resultEvent and results are
 * the same LiveData object, and any error re-posts the current analyticsModel, which may be null.
 */
package portfolio.analytics

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSummaryViewModel : BaseViewModel() {
    var analyticsModel: PortfolioAnalyticsModel<*>? = null
    val resultEvent = MutableLiveData<PortfolioAnalyticsModel<*>?>()
    val results: MutableLiveData<PortfolioAnalyticsModel<*>?> = this.resultEvent
    var selectedType = PortfolioSelectionType.MY_PORTFOLIOS

    override fun onError(throwable: Throwable) {
        resultEvent.postValue(analyticsModel)
    }
}
