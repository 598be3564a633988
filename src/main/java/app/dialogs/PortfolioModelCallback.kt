package app.dialogs

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * An action about a portfolio that a dialog runs, `kind` picking it.
 * Kind 2 (EditPortfolioCallbacks' delete question): the user kept the portfolio; it is reported
 * with the portfolio's connection and list, as the delete is.
 */
class PortfolioModelCallback(private val portfolio: PortfolioModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> AnalyticsTracker.dispatchEvent(
                "portfolio_delete_cancelled", false, true, false,
                AnalyticsParam("connection_id", portfolio.connectionModel?.id),
                AnalyticsParam("portfolio_type", portfolio.selectionType.name.lowercase())
            )
            else -> Unit
        }
    }
}
