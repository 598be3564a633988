package app.portfolio.ui

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.getFragmentDpToPixels
import app.analytics.hideView
import app.analytics.showDialogFragment
import ads.actions.AppGlobals
import app.di2.AnalyticsSource
import app.placeholder.PortfolioSelectionViewHolder
import app.portfolio.model.PortfolioGroupingModel
import app.portfolio.model.SelectPortfolioContractDataModel
import app.purchase.DeeplinkType
import app.util.showMessage
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionMoreFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment

// The rest of PortfolioSelectionHandler: the search bar's focus (0), drag and reorder feedback, selection results and sort
// order (kind 10, the title, is built; kind 7, the list's loader that also holds the selection pager open, joined it in
// portfolio_main s34; kinds 14, select "All", and 19, a row's drag start, in sweep2 s41). pmain s42 moved 0, 6, 8, 11, 12 in. What waits: 2-5, the drag feedback (the binding's ivReorderBlock and
// viewPortfolioSelectionGroupShadow, the fragment's onItemMoved), and 9 (the fragment's resultCallback, SelectPortfolioContractDataModel.isSelectionChanged). Move them back into
// PortfolioSelectionHandler when they compile, then delete this file.
class PortfolioSelectionHandler(
    private val fragment: PortfolioSelectionFragment,
    private val key: Int,
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (key) {
            2 -> {
                var pair = obj as Pair<Float, Float>
                val xPos = pair.first
                val yPos = pair.second

                // The reorder block and group shadow follow the dragged item only while visible;
                // hidden views keep their last position.
                if (fragment.binding.ivReorderBlock.isVisible) {
                    with(fragment.binding.ivReorderBlock) {
                        x = xPos
                        y = yPos
                    }
                }

                if (fragment.binding.viewPortfolioSelectionGroupShadow.isVisible) {
                    fragment.binding.viewPortfolioSelectionGroupShadow.apply {
                        // The shadow tracks only the vertical position and sits 5 dp below the
                        // drag point, converted to pixels for this fragment's density.
                        y = yPos + fragment.getFragmentDpToPixels(5)
                    }
                }
            }

            3 -> {
                val isVisible = obj as Boolean

                // Visibility is written only when it differs, so repeated calls with the same flag
                // leave the view untouched.
                if (fragment.binding.ivReorderBlock.isVisible != isVisible) {
                    fragment.binding.ivReorderBlock.isVisible = isVisible
                }
            }

            4 -> {
                val model = obj as PortfolioGroupingModel?

                val isVisible = model != null
                if (fragment.binding.viewPortfolioSelectionGroupShadow.isVisible != isVisible) {
                    fragment.binding.viewPortfolioSelectionGroupShadow.isVisible = isVisible
                }
            }

            5 -> {
                val pair = obj as Pair<Int, Int>

                fragment.binding.ivReorderBlock.hideView()

                // An item animator is put back only when none is set, so an animator already
                // present is kept and the move that follows is animated.
                if (fragment.binding.rvPortfolioSelections.itemAnimator == null) {
                    fragment.binding.rvPortfolioSelections.itemAnimator =
                        DefaultItemAnimator()
                }
                // The reorder block is hidden before the move is applied.
                fragment.onItemMoved(pair.first, pair.second)
            }

            9 -> {
                fragment.resultCallback?.onResult(SelectPortfolioContractDataModel(isSelectionChanged = true))
            }

        }
    }
}
