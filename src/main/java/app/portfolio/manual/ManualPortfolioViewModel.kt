/*
 * Holds the portfolio cache and the LiveData that carries the result event of a manual portfolio
 * save.
 */
package app.portfolio.manual

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.holders.BaseViewModel
import app.portfolio2.PortfolioCache


class ManualPortfolioViewModel(val portfolioRepository: PortfolioCache) : BaseViewModel() {
    val resultLiveData = MutableLiveData<AnalyticsEvent>()
}
