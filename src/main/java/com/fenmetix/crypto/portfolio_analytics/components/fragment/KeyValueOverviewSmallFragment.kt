/*
 * Shows a key-value-overview-small component through OverviewGravityViewModel. Once the fragment
 * is added, applyModel writes the selection type and model into the view model and, if a view
 * exists, asks it to apply gravity. Before the fragment is added, the model waits in pendingModel.
 * onViewCreated sets up a three-column grid, the info, share and date-range handlers and the
 * liveData observer, all as KeyValueOverviewSmallCallback kinds 0 to 3. It then replays the
 * waiting model, or re-applies gravity to the model the view model already holds, as after the
 * view is recreated.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.RowAdapter
import app.ui.binding.KeyValueOverviewSmallBinding
import app.viewmodel.KeyValueOverviewSmallCallback
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.analytics.makeViewInvisible
import portfolio.analytics.OverviewGravityViewModel
import usergoal.lorrevik.LambdaObserver

/**
 * The "key-value-overview-small" card of an analytics page — the component's name over a three-column grid of its
 * name/value pairs (OverviewGravityViewModel aligns the columns), with info and share buttons.
 */
class KeyValueOverviewSmallFragment : BaseAnalyticsFragment<KeyValueOverviewSmallModel>(), AnalyticsChildFragment {

    /**
     * Set in onCreateView; any read before that throws.
     */
    lateinit var binding: KeyValueOverviewSmallBinding
    val viewModel: OverviewGravityViewModel by viewModels()
    /**
     * Starts with an empty list, so the grid has an adapter before any model arrives.
     */
    val adapter = RowAdapter().apply { items = arrayListOf() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        KeyValueOverviewSmallBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three cells per row, filled left to right: seven items take three rows, the last holding
        // one.
        binding.listView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.listView.adapter = adapter
        binding.ivKeyValueOverviewSmallInfo.setOnClickListener { KeyValueOverviewSmallCallback(this, 1).invoke(it) }
        binding.ivKeyValueOverviewSmallShare.setOnClickListener { KeyValueOverviewSmallCallback(this, 2).invoke(it) }
        binding.dateRangeKeyValueOverviewSmall.setDateSelectedCallback(KeyValueOverviewSmallCallback(this, 3))
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and start
        // again on the next view.
        viewModel.liveData.observe(viewLifecycleOwner, LambdaObserver(KeyValueOverviewSmallCallback(this, 0)))
        // A model bound before the view existed is shown now.
        pendingModel?.let { pendingModel = null; applyModel(it) } ?: viewModel.analytics?.let { viewModel.applyGravityToOverview() }
    }

    /** A model handed over before the card was attached (its view model is reachable only then). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onRefreshRequested() {}

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        // The fragment must be added before the viewModels() view model can be read, so attachment
        // rather than view decides whether to park the model.
        if (!isAdded) {
            pendingModel = model
            return
        }
        // A null model falls back to MY_PORTFOLIOS.
        viewModel.selectionType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        viewModel.analytics = model
        // Added but without a view, the model still lands in the view model, and onViewCreated's
        // gravity call draws it later.
        if (view != null) viewModel.applyGravityToOverview()
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        // Only the model of the component the card shows is applied.
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        // The id is checked against the model held by the view model, not against pendingModel.
        if (model.id == viewModel.analytics?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        // An error hides the grid's loading view, provided a view exists.
        if (view != null) binding.loadingKeyValueOverviewSmall.makeViewInvisible()
    }

    /**
     * This card does nothing with results or cancellation.
     */
    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
