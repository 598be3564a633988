/*
 * Shows one analytics component as a card. A model that arrives before the view exists waits in
 * pendingModel. Once the view exists, each model goes to ActionDispatcher kind 16 together with
 * the fragment. onViewCreated wires the list adapter, the see-all and info clicks and the
 * chartData observer through ItemsListCallback kinds 0 to 3, then replays the waiting model.
 * showDetails reads viewModel.analyticsModel and passes it as a Parcelable argument to a new
 * ItemsListDetailsFragment. Both change notices lead to applyModel.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.callbacks2.ActionDispatcher
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.MixedItemsAdapter
import app.ui.binding.ItemsListBinding
import app.viewmodel.ItemsListCallback
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.components.viewmodel.ItemsListViewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import usergoal.lorrevik.LambdaObserver

/**
 * The "items-list" card of an analytics page — the component's name, info icon and first rows; a row or the see-all
 * row opens the whole list (ItemsListDetailsFragment) over the screen.
 */
class ItemsListFragment : BaseAnalyticsFragment<ItemsListItemModel>(), AnalyticsChildFragment {

    /**
     * Assigned in onCreateView; reading it earlier throws, so every use of it runs from
     * onViewCreated on.
     */
    lateinit var binding: ItemsListBinding
    val viewModel: ItemsListViewModel by viewModels()
    /**
     * Being lazy and held by the fragment, the same adapter, with callback kind 3 and an empty
     * second lambda, is reused when the view is recreated.
     */
    val adapter = lazy { MixedItemsAdapter(ItemsListCallback(this, 3)) {} }

    /** A model handed over before the card was attached (its view is reachable only then). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ItemsListBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvItemsList.adapter = adapter.value
        binding.tvItemsListSeeAll.setOnClickListener { ItemsListCallback(this, 0).invoke(it) }
        binding.ivItemsListItemInfo.setOnClickListener { ItemsListCallback(this, 1).invoke(it) }
        viewModel.chartData.observe(viewLifecycleOwner, LambdaObserver(ItemsListCallback(this, 2)))
        // Clearing pendingModel first keeps the replay from parking the model again; view is
        // non-null here, so applyModel goes on to the dispatcher.
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    /** The whole list of the card's component, over the analytics screen (back returns to the card). */
    fun showDetails() {
        // With no model in the view model, the tap opens nothing.
        val model = viewModel.analyticsModel ?: return
        val details = ItemsListDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("extra_key_analytics_model", model) }
        }
        // Adds over android.R.id.content instead of replacing, so the card's page stays
        // underneath, and back pops only the details.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, details)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Refresh, item actions, results and cancellation need nothing from this card.
     */
    override fun onRefreshRequested() {}

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        // Each early call overwrites pendingModel, so only the latest model is replayed; a parked
        // null is skipped by the replay's let.
        if (view == null) {
            pendingModel = model
            return
        }
        ActionDispatcher(16, model, this).invoke()
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        // A non-analytics item, or a change to another component, is ignored.
        if (model.id == viewModel.analyticsModel?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {}

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
