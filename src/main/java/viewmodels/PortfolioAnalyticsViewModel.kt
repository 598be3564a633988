package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The vertical-list card's component, its selection type and the model its list draws (VerticalParentListFragment,
 * VerticalParentListHandler and UiActionHandler kind 28).
 */
class PortfolioAnalyticsViewModel : ViewModel() {
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var analyticsModel: PortfolioAnalyticsModel<*>? = null
    val items = MutableLiveData<PortfolioAnalyticsModel<*>?>()
}
