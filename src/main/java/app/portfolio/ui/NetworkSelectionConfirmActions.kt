/*
 * Deletes a portfolio selection in two steps that share one fragment and model. Case 0 shows a
 * confirmation dialog whose action callback is a new instance of this class with case 1, so the
 * delete itself runs only from that dialog. Case 1 records the deletion in analytics and then
 * starts the delete coroutine.
 */
package app.portfolio.ui

import app.analytics.AnalyticsTracker
import app.analytics.showDialog
import app.ui.misc.ActionsOrientation
import androidx.lifecycle.viewModelScope
import app.portfolio3.refreshSelection
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkSelectionConfirmActions(
    val fragment: PortfolioNetworkSelectionFragment,
    val model: PortfolioSelectionModel,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        val f = fragment
        val m = model
        when (caseIndex) {
            0 -> {
                val actionsOrientation = ActionsOrientation.HORIZONTAL
                val title = f.getString(R.string.manage_portfolios_delete_title)
                val confirmText = f.getString(R.string.action_cancel)
                val cancelText = f.getString(R.string.action_delete_portfolio)
                val dialog = ConfirmationDialogFragment(
                    title,
                    null,
                    confirmText,
                    cancelText,
                    R.attr.colorRed,
                    actionsOrientation,
                    null,
                    NetworkSelectionConfirmActions(f, m, 1),
                    null,
                    null,
                    true,
                )
                dialog.showDialog(f.childFragmentManager)
            }
            else -> {
                val viewModel = f.portfolioSelectionViewModel
                val connectionId = m.connectionModel?.id
                // The enum constant name in lower case, so a constant named ABC_DEF is logged as
                // abc_def; connectionId is null when the model has no connection.
                val selectionType = m.selectionType.name.lowercase()
                AnalyticsTracker.trackPortfolioDeleted(connectionId, selectionType, null)
                // The portfolio selection's delete (RefreshSelectionCoroutine) on the view model scope
                viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) { refreshSelection(viewModel, m) }
            }
        }
    }
}
