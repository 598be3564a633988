package com.fenmetix.crypto.portfolio_analytics.components.fragment

import adapterfactories.AdapterFactory
import portfolio.analytics.PortfolioOverviewViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.GaugeListElementsBinding
import app.viewmodel.GaugeListObserver
import gaugeadapters.GaugeAssetsAdapter
import portfolio.mapping.PortfolioMapper
import app.viewmodel.ItemsListDetailsCallback

/**
 * Assets come only from the constructor argument. With the default empty list the page shows no
 * rows.
 */
@AndroidEntryPoint
class GaugeListDetailsElementsFragment(val elements: List<PortfolioAssetModel> = emptyList()) :
    Hilt_GaugeListDetailsElementsFragment<GaugeListElementsBinding>(GaugeListElementsBinding::inflate) {

    val viewModel by viewModels<PortfolioOverviewViewModel>()

    val adapter by lazy(AdapterFactory(this, 3))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter as GaugeAssetsAdapter
        viewModel.listItems.observe(viewLifecycleOwner, ItemsListDetailsCallback(GaugeListObserver(this, 0), 22))
        viewModel.loadingState.observe(viewLifecycleOwner, ItemsListDetailsCallback(GaugeListObserver(this, 1), 22))
        viewModel.run {
            // Observers are registered first, so the mapped list reaches them. Each asset is
            // mapped with the view model's current settings.
            assets.value = elements.map { PortfolioMapper.toListItem(settings, it) }
        }
    }
}
