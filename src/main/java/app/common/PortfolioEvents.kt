package app.common

import android.content.Context
import android.content.Intent

/** What the app's screens hear of a portfolio change made elsewhere. */
object PortfolioEvents {

    /** A deleted portfolio: the portfolio screens reload their lists ("portfolios_broadcast"). */
    fun onPortfolioDeleted(context: Context, portfolioId: String) {
        context.sendBroadcast(Intent("portfolios_broadcast").putExtra("portfolio_id", portfolioId))
    }
}
