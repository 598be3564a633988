package portfolio.analytics

import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSummaryViewModel : BaseViewModel() {
    var analyticsModel: PortfolioAnalyticsModel? = null
    val resultEvent = N_2<PortfolioAnalyticsModel?>()
    val results: N_2<PortfolioAnalyticsModel?> = this.resultEvent
    var selectedType = PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * On any error, the last analyticsModel is emitted again, even when it is still null.
     */
    override fun onError(throwable: Throwable) {
        resultEvent.l(analyticsModel)
    }
}
