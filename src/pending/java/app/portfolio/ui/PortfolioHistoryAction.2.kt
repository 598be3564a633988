// The rest of PortfolioHistoryAction (src/main/java/app/portfolio/ui/PortfolioHistoryAction.kt holds kinds 0-3,
// the quantity, profit/loss period, real profit/loss and holdings info sheets; kind 1 back in hist s38): the callbacks
// bundle (any other kind), which builds adapters.HistoryCallbacks with named arguments its constructor does not have
// (appearDetectorCallback, refreshCallback, onProfitLossClicked ...) and PortfolioHistoryCallback kinds 5/6. It goes
// back into invoke's when (kind) once HistoryCallbacks takes them, then this file is deleted.
package app.portfolio.ui

import adapters.HistoryCallbacks

// invoke, when (kind):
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
