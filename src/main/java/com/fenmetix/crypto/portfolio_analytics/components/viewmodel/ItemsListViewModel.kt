package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The items list card's component, its selection type and its rows.
 */
class ItemsListViewModel : ViewModel() {
    var analyticsModel: PortfolioAnalyticsModel<*>? = null
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS
    val chartData = MutableLiveData<List<Any?>?>()
}
