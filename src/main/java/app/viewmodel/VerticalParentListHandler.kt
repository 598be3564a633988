/*
 * Handles the events of a vertical parent list fragment. Kind 0 opens the info sheet for the
 * loaded analytics model and tracks the click, and any other kind renders a
 * PortfolioAnalyticsModel into the gauge list and the header views. The handler reads the
 * fragment's view model, adapter and binding directly and always returns Unit.
 */
package app.viewmodel

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import app.ui.adapters.GaugeAdapter
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.VerticalParentListFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

class VerticalParentListHandler(
    private val fragment: VerticalParentListFragment,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Returns early with nothing shown when no analytics model is loaded or when it
                // carries no info.
                val analytic = fragment.viewModel.analyticsModel ?: return Unit
                analytic.info?.let {
                    InfoBottomSheetFragment().apply {
                        arguments = Bundle().apply { putParcelable("info_model", it) }
                    }.showDialogFragment(fragment.childFragmentManager)
                    val type = fragment.viewModel.selectionType.name.lowercase()
                    AnalyticsTracker.trackAnalyticsInfoClicked(type, analytic.name)
                }
            }
            else -> {
                val model = p1 as PortfolioAnalyticsModel<*>
                (fragment.adapter.value as GaugeAdapter).items.run {
                    // The adapter's items are replaced in place, and then the whole list is
                    // redrawn, because only a full data-set change is signalled.
                    clear()
                    addAll(model.data)
                    fragment.adapter.value.notifyDataSetChanged()
                }
                (fragment.binding.fourthView as AppCompatTextView).text = model.name
                fragment.binding.firstView.isVisible = model.showInfo
                fragment.binding.secondView.isVisible = model.sharable
            }
        }
        return Unit
    }
}
