package paging

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity

/**
 * A page of a pager selected (the connection hub's pager, [kind] 2): the hub reports which connection kind the
 * user turned to.
 */
class PageSelectionCallback(
    val kind: Int,
    val owner: Any,
    val types: List<String>?,
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val hub = owner as NewConnectionActivity
        val type = types?.getOrNull(position) ?: return
        AnalyticsTracker.dispatchEvent(
            "connect_exchange_v3_tab_selected", false, true, false,
            AnalyticsParam("connection_type", type),
            AnalyticsParam("exchange_name", hub.connectionPortfolio.name)
        )
    }
}
