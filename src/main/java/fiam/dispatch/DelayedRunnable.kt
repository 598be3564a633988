package fiam.dispatch

import app.portfolio3.PortfolioHistoryViewModel

/**
 * What runs on the main thread after a failed history page dropped its trailing loading row
 * (app.portfolio3.PortfolioErrorHandler, kind 2): the page's loading flag goes off.
 */
class DelayedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // (ContentFactory kind 2) a story's layers still load: its loading view shows.
            11 -> (target as app.peltedor.ui4.PeltedorGroupView.LoadingView).layout.visibility = android.view.View.VISIBLE
            else -> (target as PortfolioHistoryViewModel).mutableLoading.value = false
        }
    }
}
