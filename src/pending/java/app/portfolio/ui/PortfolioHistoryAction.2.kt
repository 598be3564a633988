// The rest of PortfolioHistoryAction (src/main/java/app/portfolio/ui/PortfolioHistoryAction.kt holds kinds 0, 2 and 3,
// the quantity, real profit/loss and holdings info sheets; portfolio_main s35): kind 1, the profit/loss period sheet
// (ProfitLossDialogFragment is built; its listener PortfolioHistoryCallback kind 7 is pending), and the callbacks
// bundle (any other kind), which builds adapters.HistoryCallbacks with named arguments its constructor does not have
// (appearDetectorCallback, refreshCallback, onProfitLossClicked ...) and PortfolioHistoryCallback kinds 5/6. Both go
// back into invoke's when (kind) once PortfolioHistoryCallback compiles, then this file is deleted.
package app.portfolio.ui

import adapters.HistoryCallbacks
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment

// invoke, when (kind):
        1 -> profitLossAction()
        else -> {
            // Wires each list callback back to this class with a fixed kind, so renumbering a
            // branch above means updating the matching argument here too.
            HistoryCallbacks(
                appearDetectorCallback = PortfolioHistoryCallback(fragment, 5),
                refreshCallback = fragment.viewModel.refreshAction,
                onProfitLossClicked = PortfolioHistoryAction(fragment, 1),
                onRealProfitLossClicked = PortfolioHistoryAction(fragment, 2),
                onQuantityClicked = PortfolioHistoryAction(fragment, 0),
                onHoldingsClicked = PortfolioHistoryAction(fragment, 3),
                onFilterClicked = PortfolioHistoryCallback(fragment, 6)
            )
        }

    private fun profitLossAction() {
        // Shown with showRealPrices false; the selection made in the dialog is passed to
        // PortfolioHistoryCallback with kind 7.
        val dialog = ProfitLossDialogFragment(
            selectionType = fragment.viewModel.selectionType,
            showRealPrices = false,
            listener = PortfolioHistoryCallback(fragment, 7)
        )
        dialog.showDialogFragment(fragment.childFragmentManager)
    }

