/*
 * Shows a key-value-overview component as a horizontal row of items. Every model passed to
 * applyModel is kept in analytics; a non-null one is drawn at once if the view exists, or
 * otherwise by onViewCreated when the view comes. Drawing hides the loader, sets the title and
 * posts TaskRunnable kind 6 to fill the list. Item info taps are logged with the selection type
 * and open InfoBottomSheetFragment. Change notices for the same component id are routed back into
 * applyModel.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.analytics.makeViewInvisible
import app.analytics.showDialogFragment
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.KeyValueOverviewAdapter
import app.ui.binding.FragmentKeyValueOverviewBinding
import app.ui.tasks.TaskRunnable
import app.viewmodel.KeyValueOverviewInflater
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import androidx.core.view.isVisible

/**
 * The "key-value-overview" card of an analytics page — the component's name over a row of its overview items
 * (KeyValueOverviewViewHolder); an item's info badge opens its info sheet.
 */
class KeyValueOverviewFragment : BaseAnalyticsFragment<KeyValueOverviewModel>(), AnalyticsChildFragment {

    /**
     * Valid from onCreateView on; earlier reads throw.
     */
    lateinit var binding: FragmentKeyValueOverviewBinding
    /**
     * Lives as long as the fragment, so it is reattached to each new list view.
     */
    val adapter = KeyValueOverviewAdapter { item -> showInfo(item) }
    /**
     * Holds the most recent model, even null; onViewCreated replays it and onItemChanged matches
     * ids against it.
     */
    private var analytics: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        KeyValueOverviewInflater(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.listView.adapter = adapter
        // Draws a model that came before the view; nothing happens if none is stored.
        analytics?.let { applyModel(it) }
    }

    private fun showInfo(item: KeyValueOverviewModel) {
        // The tap does nothing for an item with no info model.
        val info = item.infoModel ?: return
        // Lower-cased enum name of the selection type, e.g. MY_PORTFOLIOS gives my_portfolios;
        // null if no model is stored.
        AnalyticsTracker.trackAnalyticsInfoClicked(analytics?.selectionType?.name?.lowercase(), item.title)
        InfoBottomSheetFragment().apply { arguments = Bundle().apply { putParcelable("info_model", info) } }
            .showDialogFragment(childFragmentManager)
    }

    override fun onRefreshRequested() {}

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        analytics = model
        // Storing first lets onViewCreated draw a model that came early; a null model only clears
        // the stored one.
        if (view == null || model == null) return
        binding.loadingKeyValueOverview.makeViewInvisible()
        binding.titleView.text = model.name
        // The title is hidden when the name is empty.
        binding.titleView.isVisible = model.name.isNotEmpty()
        // Filling the list is deferred to the list view's message queue.
        binding.listView.post(TaskRunnable(6, this, model))
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        // A model for another component, or a non-analytics item, leaves the card as it is.
        if (model.id == analytics?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        // The loading indicator is hidden on error only if a view exists.
        if (view != null) binding.loadingKeyValueOverview.makeViewInvisible()
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
