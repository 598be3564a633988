package app.portfolio3

import app.portfolio.model.OpenPositionHeaderModel
import app.portfolio.model.OpenPositionModel

/**
 * The open positions load PortfolioLoadTask runs on the IO dispatcher (an R8-merged name in
 * this package): the selected portfolio's positions
 * from the backend (PositionsFetchWork, v2/positions), as the page's header and rows.
 */
class ActionPortfolioViewModel(private val viewModel: PortfolioSummaryViewModel) {

    /** What one load hands back: the summary row (none without positions) and the position rows. */
    class OpenPositions(val header: OpenPositionHeaderModel?, val items: List<OpenPositionModel>)

    suspend fun run(): OpenPositions = PositionsFetchWork(viewModel).fetchPositions() as OpenPositions
}
