package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.push.FragmentViewModelFactories
import com.fenmetix.crypto.base.BaseFragment

/**
 * A binding screen whose view model (PortfolioAnalyticsViewModel2) is built from the Application by the Hilt bases'
 * factory, as there is no generated view-model graph.
 */
abstract class Hilt_ItemsListDetailsFragment<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseFragment<VB>(inflate) {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentViewModelFactories.provideViewModel(this, super.defaultViewModelProviderFactory)
}
