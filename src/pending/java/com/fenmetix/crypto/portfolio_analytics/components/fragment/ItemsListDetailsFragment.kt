package com.fenmetix.crypto.portfolio_analytics.components.fragment

import adapterfactories.AdapterFactory
import portfolio.analytics.PortfolioAnalyticsViewModel2
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.e0_2
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.android.material.textfield.h_2
import com.google.android.recaptcha.internal.a_2
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ItemsListDetailsBinding
import fragmentcallbacks.ItemsListActions
import app.ui.adapters.MixedItemsAdapter
import observeradapters.FunctionObserverAdapter
import app.viewmodel.ItemsListDetailsCallback
import resultcallbacks.ActivityResultHandler
import app.mapper.Converter
import viewutils.setOnSafeClickListener

@AndroidEntryPoint
class ItemsListDetailsFragment :
    Hilt_ItemsListDetailsFragment<ItemsListDetailsBinding>(ItemsListDetailsBinding::inflate) {

    val viewModel by viewModels<PortfolioAnalyticsViewModel2>()
    val adapter by lazy(AdapterFactory(this, 4))
    /**
     * Registered in a property initializer, before the fragment is created, as
     * registerForActivityResult requires.
     */
    val resultLauncher =
        registerForActivityResult(e0_2(4), ActivityResultHandler(this, 3))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a value of another type leave analyticsModel null. The selection
        // type then falls back to MY_PORTFOLIOS.
        viewModel.analyticsModel = arguments?.run {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                a_2.u(this) as PortfolioAnalyticsModel?
            } else {
                getParcelable<Parcelable>("extra_key_analytics_model")
                    .run { this as? PortfolioAnalyticsModel }
            }
        }
        viewModel.selectionType =
            viewModel.analyticsModel?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        binding.run {
            recyclerView.adapter = this@ItemsListDetailsFragment.adapter as MixedItemsAdapter
            titleText.text = viewModel.analyticsModel?.name
            networkSelectionView.setOnSafeClickListener(ItemsListActions(this@ItemsListDetailsFragment, 9))
            portfolioSelectionView.run {
                setOnSafeClickListener(ItemsListActions(this@ItemsListDetailsFragment, 8))
                setOnItemSelectedListener(Converter(15, this@ItemsListDetailsFragment, this))
            }
            // All observers are attached before loadData is called, so the first results reach the
            // list.
            viewModel.run {
                appendedModel.observe(viewLifecycleOwner, ItemsListDetailsCallback(ItemsListActions(this@ItemsListDetailsFragment, 2), 23))
                removedModel.observe(viewLifecycleOwner, ItemsListDetailsCallback(ItemsListActions(this@ItemsListDetailsFragment, 3), 23))
                assets.observe(viewLifecycleOwner, ItemsListDetailsCallback(ItemsListActions(this@ItemsListDetailsFragment, 4), 23))
                loading.observe(viewLifecycleOwner, ItemsListDetailsCallback(ItemsListActions(this@ItemsListDetailsFragment, 5), 23))
                error.observe(viewLifecycleOwner, FunctionObserverAdapter(ItemsListActions(this@ItemsListDetailsFragment, 6), 2))
                networkToggle.observe(viewLifecycleOwner, ItemsListDetailsCallback(ItemsListActions(this@ItemsListDetailsFragment, 7), 23))
            }
            toolbar.setNavigationOnClickListener(h_2(this@ItemsListDetailsFragment, 15))
        }
        // portfolioId and filters are applied after reset(), so the values from the model are the
        // ones loadData uses.
        viewModel.reset()
        viewModel.run {
            analyticsModel?.portfolioId?.let { portfolioId = it }
            // Cleared before refilling, so a recreated view does not append the model's filters a
            // second time. filtersData is given this same list.
            filters.clear()
            analyticsModel?.filters?.let { filters.addAll(it) }
            filtersData.value = filters
        }
        viewModel.loadData(true, true)
    }

    fun applySelection(model: PortfolioSelectionModel) {
        viewModel.run {
            selectionType = model.selectionType
            reset()
            // Selecting all assets means no single portfolio, so portfolioId is null. connectionId
            // is null when the selection has no connection.
            portfolioId = if (model.allAssets) null else model.id
            connectionId = model.connectionModel?.id
            blockchain = model.blockchain
        }
        binding.portfolioSelectionView.setValue(model)
        // The new selection reuses the initial load path: items are reset and loading starts with
        // both flags true.
        viewModel.resetItems()
        viewModel.loadData(true, true)
    }
}
