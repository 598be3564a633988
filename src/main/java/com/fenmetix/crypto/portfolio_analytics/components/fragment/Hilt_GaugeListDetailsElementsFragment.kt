package com.fenmetix.crypto.portfolio_analytics.components.fragment

import analyticsdata.AnalyticsDataSource
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.portfolio.mapping.MultiConverter
import com.fenmetix.crypto.base.BaseFragment
import portfolio.analytics.PortfolioOverviewViewModel

/**
 * A binding page whose view model, PortfolioOverviewViewModel, gets its injected repository and data source here, as
 * there is no generated view-model graph.
 */
abstract class Hilt_GaugeListDetailsElementsFragment<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseFragment<VB>(inflate) {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PortfolioOverviewViewModel(MultiConverter(2), AnalyticsDataSource()) as T
        }
}
