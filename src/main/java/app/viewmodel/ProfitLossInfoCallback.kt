/*
 * Handles the profit/loss fragment's events by kind: an info click on the loaded model, a
 * replacement list for the adapter, and a request to show a given InfoModel. Both info paths open
 * the same bottom sheet with the model under "info_model". Only the click path is tracked, and
 * only when a model with info exists.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import app.ui.adapters.CoinListAdapter
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.components.fragment.AnalyticsProfitLossFragment

class ProfitLossInfoCallback(val fragment: AnalyticsProfitLossFragment, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as View
                val model = fragment.viewModel.analyticsModel
                if (model != null) {
                    val info = model.info
                    if (info != null) {
                        val source = fragment.viewModel
                            .selectedType.name.lowercase()
                        // Unlike the bar chart card, tracking here passes the model's id rather
                        // than its name.
                        AnalyticsTracker.trackAnalyticsInfoClicked(source, model.id)
                        InfoBottomSheetFragment().apply {
                            arguments = Bundle().apply { putParcelable("info_model", info) }
                            this.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                p1 as List<Nothing>
                val adapter = fragment.adapter
                val items = adapter.items
                items.clear()
                items.addAll(p1)
                // Clearing and refilling then notifying redraws every row. An empty list empties
                // it.
                adapter.notifyDataSetChanged()
            }
            else -> {
                // This path opens the sheet for whatever model is passed, with no tracking and no
                // null check before the cast.
                val model = p1 as InfoModel
                InfoBottomSheetFragment().apply {
                    arguments = Bundle().apply { putParcelable("info_model", model) }
                    this.showDialogFragment(fragment.childFragmentManager)
                }
            }
        }
        return Unit
    }

}
