/*
 * Runs one of four actions on a portfolio in the selection screen, chosen by actionType: 0 opens
 * the edit screen, 1 asks for confirmation before deleting, 2 moves the portfolio between my
 * portfolios and the watchlist, and any other value deletes it. The move and delete branches first
 * send an analytics event and then do the work in a coroutine in the view model's scope. That
 * coroutine's context combines the view model's exceptionHandler with the main dispatcher.
 */
package app.portfolio.ui

import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import app.portfolio3.PortfolioSelectionUpdate
import app.portfolio3.refreshSelection
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import kotlinx.coroutines.launch

class PortfolioSelectionClickAction(
    val fragment: PortfolioSelectionFragment,
    val portfolio: PortfolioSelectionModel,
    val actionType: Int
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            0 -> {
                // With no editLauncher nothing happens; otherwise the edit activity starts with
                // the portfolio id and the view model's current selection type.
                fragment.editLauncher?.apply {
                    val context = fragment.requireContext()
                    val portfolioId = portfolio.id
                    val selectionType = fragment.viewModel.selectionType
                    val portfolioType = portfolio.connectionModel?.type

                    launch(Intent(context, EditPortfolioActivity::class.java).apply {
                        putExtra("extra_key_portfolio_id", portfolioId)
                        // The cast selects the Parcelable overload of putExtra; a selection type
                        // that is not Parcelable makes this cast throw.
                        putExtra("extra_key_portfolio_selection_type", selectionType as Parcelable)
                    }, null)
                }
            }

            1 -> {
                // Confirmation dialog; its positive action runs the delete branch (type 3)
                val dialog = ConfirmationDialogFragment(
                    fragment.getString(R.string.manage_portfolios_delete_title),
                    null,
                    fragment.getString(R.string.action_cancel),
                    fragment.getString(R.string.action_delete_portfolio),
                    R.attr.colorRed,
                    ActionsOrientation.HORIZONTAL,
                    null,
                    PortfolioSelectionClickAction(fragment, portfolio, 3),
                    null,
                    null,
                    true
                )

                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                dialog.showDialogFragment(fragment.childFragmentManager)
            }

            2 -> {
                fragment.viewModel.apply {
                    // The target is the opposite list: MY_PORTFOLIOS moves to WATCHLIST, and any
                    // other selection type, including WATCHLIST, moves to MY_PORTFOLIOS.
                    val selection = when (selectionType) {
                        PortfolioSelectionType.MY_PORTFOLIOS -> PortfolioSelectionType.WATCHLIST
                        else -> PortfolioSelectionType.MY_PORTFOLIOS
                    }
                    // For example, WATCHLIST is sent as "watchlist".
                    val optionName = selection.name.lowercase()
                    val connectionId = portfolio.connectionModel?.id
                    // API_KEY and EXCHANGE both report as "exchange", and UNKNOWN sends a null
                    // value.
                    val portfolioType = when (portfolio.type) {
                        PortfolioType.MANUAL -> "manual"
                        PortfolioType.API_KEY -> "exchange"
                        PortfolioType.WALLET -> "wallet"
                        PortfolioType.PARENT_PORTFOLIO -> "parent"
                        PortfolioType.EXCHANGE -> "exchange"
                        PortfolioType.UNKNOWN -> null
                    }

                    AnalyticsTracker.dispatchEvent(
                        "portfolio_move_to_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("option", optionName),
                        AnalyticsParam("connection_id", connectionId),
                        AnalyticsParam("portfolio_type", portfolioType)
                    )

                    // viewModelScope cancels the move if the view model is cleared, and
                    // exceptionHandler receives any exception the move throws.
                    viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
                        PortfolioSelectionUpdate(
                            selectionModel = portfolio,
                            viewModel = this@apply,
                            selectionType = selection,
                        )
                    }
                }
            }

            else -> {
                fragment.viewModel.apply {
                    val connectionId = portfolio.connectionModel?.id
                    // This uses the portfolio's own selection type, not the view model's current
                    // one as the move branch does.
                    val selectionType = portfolio.selectionType.name.lowercase()

                    AnalyticsTracker.trackPortfolioDeleted(connectionId, selectionType, null)

                    // The removal runs through refreshSelection with the deleted portfolio, under
                    // the same scope and handler as the move.
                    viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
                        refreshSelection(
                            selection = portfolio,
                            viewModel = this@apply,
                        )
                    }
                }
            }
        }
    }
}
