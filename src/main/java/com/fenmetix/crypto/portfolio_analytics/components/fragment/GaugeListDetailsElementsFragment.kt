package com.fenmetix.crypto.portfolio_analytics.components.fragment

import adapterfactories.AdapterFactory
import portfolio.analytics.PortfolioOverviewViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.databinding.FragmentGaugeListDetailsElementsBinding as GaugeListElementsBinding
import app.viewmodel.GaugeListElementsBindingInflater
import usergoal.lorrevik.LambdaObserver
import app.viewmodel.GaugeListObserver
import gaugeadapters.GaugeAssetsAdapter
import portfolio.mapping.PortfolioMapper

// The @AndroidEntryPoint: Hilt_GaugeListDetailsElementsFragment stands for what it generates;
// GaugeListElementsBinding::inflate -> GaugeListElementsBindingInflater; R8's ItemsListDetailsCallback(fn, 22) is the
// LiveData observer around fn (LambdaObserver). The list goes to GaugeListObserver's list kind (1) and the coin to open
// (loadingState, which LambdaDispatcher 23 fills on a row click) to its coin kind (0); the two were swapped.
/**
 * Assets come only from the constructor argument. With the default empty list the page shows no
 * rows.
 */
class GaugeListDetailsElementsFragment(val elements: List<PortfolioAssetModel> = emptyList()) :
    Hilt_GaugeListDetailsElementsFragment<GaugeListElementsBinding>(GaugeListElementsBindingInflater) {

    val viewModel by viewModels<PortfolioOverviewViewModel>()

    val adapter by lazy(AdapterFactory(this, 3))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        viewModel.listItems.observe(viewLifecycleOwner, LambdaObserver(GaugeListObserver(this, 1)))
        viewModel.loadingState.observe(viewLifecycleOwner, LambdaObserver(GaugeListObserver(this, 0)))
        viewModel.run {
            // Observers are registered first, so the mapped list reaches them. Each asset is
            // mapped with the view model's current settings.
            assets.value = elements.map { PortfolioMapper.toListItem(settings, it) }
        }
    }
}
