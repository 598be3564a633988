/*
 * Lists the items behind a PortfolioAnalyticsModel passed in the fragment arguments. onViewCreated
 * reads the model, copies its selection type, portfolio id and filters into the view model, wires
 * the views, observes six LiveData through ItemsListDetailsCallback codes 2 to 7, and starts a
 * full load. Picking a portfolio or a network goes through applySelection, which resets the view
 * model, sets the new ids and reloads. The adapter's own reload lambda calls loadData with both
 * flags false.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import portfolio.analytics.PortfolioAnalyticsViewModel2
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.ui.binding.ItemsListDetailsBinding
import app.ui.adapters.MixedItemsAdapter
import app.viewmodel.ItemsListDetailsCallback
import app.dispatch5.CallbackDispatcher
import app.analytics.setOnSafeClickListener
import usergoal.lorrevik.LambdaObserver

class ItemsListDetailsFragment :
    Hilt_ItemsListDetailsFragment<ItemsListDetailsBinding>(ItemsListDetailsBinding::inflate) {

    val viewModel by viewModels<PortfolioAnalyticsViewModel2>()
    /**
     * Kept lazy so it is built on first use in onViewCreated, after the view model can be reached.
     */
    val adapter = lazy { MixedItemsAdapter(ItemsListDetailsCallback(this, 1)) { viewModel.loadData(false, false) } }
    /**
     * Registered while the fragment is being constructed, as the activity result API requires;
     * results go to CallbackDispatcher code 3.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 3))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key leave analytics null; above API 33 BundleCompat reads
        // the typed value, otherwise a safe cast does.
        viewModel.analytics = arguments?.run {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(this, "extra_key_analytics_model", PortfolioAnalyticsModel::class.java)
            } else {
                getParcelable<Parcelable>("extra_key_analytics_model")
                    .run { this as? PortfolioAnalyticsModel<*> }
            }
        }
        viewModel.selectionType =
            viewModel.analytics?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        // Throws if the binding is null.
        binding!!.run {
            recyclerView.adapter = this@ItemsListDetailsFragment.adapter.value
            titleView.text = viewModel.analytics?.name
            networkSelectionView.setOnSafeClickListener(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 9))
            portfolioSelectionView.run {
                setOnSafeClickListener(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 8))
                setOnItemSelectedListener { applySelection(it) }
            }
            viewModel.run {
                filtersData.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 2)))
                itemsMutable.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 3)))
                loading.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 4)))
                selections.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 5)))
                errorMessage.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 6)))
                selectedModel.observe(viewLifecycleOwner, LambdaObserver(ItemsListDetailsCallback(this@ItemsListDetailsFragment, 7)))
            }
            toolbar.setNavigationOnClickListener { onBackPress() }
        }
        // reset runs before portfolioId and filters are seeded, so the values taken from the model
        // are not cleared by it.
        viewModel.reset()
        viewModel.run {
            analytics?.portfolioId?.let { portfolioId = it }
            // Clearing first keeps the model's filters from being added twice when the view is
            // recreated.
            filters.clear()
            analytics?.filters?.let { filters.addAll(it) }
            filtersData.value = filters
        }
        viewModel.loadData(true, true)
    }

    /** A network picked on the network sheet is shown as a selection. */
    fun onNetworkSelected(model: PortfolioSelectionModel) = applySelection(model)

    fun applySelection(model: PortfolioSelectionModel) {
        viewModel.run {
            selectionType = model.selectionType
            reset()
            // An all-assets selection sends a null portfolio id.
            portfolioId = if (model.allAssets) null else model.id
            // reset runs before these ids are set so the new values are not wiped by it.
            connectionId = model.connectionModel?.id
            blockchain = model.blockchain
        }
        // The selection view shows the model even when the pick came from the network sheet.
        binding!!.portfolioSelectionView.setSelection(model)
        viewModel.resetItems()
        viewModel.loadData(true, true)
    }
}
