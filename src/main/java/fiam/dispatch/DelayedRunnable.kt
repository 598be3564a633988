package fiam.dispatch

import app.portfolio3.PortfolioHistoryViewModel

/**
 * Written from its caller (portfolio_main s25: app.portfolio3.PortfolioErrorHandler, kind 2): what runs on the
 * main thread after a failed history page dropped its trailing loading row: the page's loading flag goes off.
 */
class DelayedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as PortfolioHistoryViewModel).mutableLoading.value = false
        }
    }
}
