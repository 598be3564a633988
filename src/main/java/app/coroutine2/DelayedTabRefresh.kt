/*
 * Suspends for three seconds, then enqueues the widget worker for four home tabs in a fixed order.
 */
package app.coroutine2

import appwidget.util.WidgetUtils
import com.fenmetix.crypto.home.HomeActivity
import app.markets.HomeTab
import kotlinx.coroutines.delay

/**
 * Waits 3 seconds, then enqueues a refresh for each home tab.
 */
suspend fun HomeActivity.delayedTabRefresh() {
    // If the calling scope is cancelled during this wait, none of the four enqueues run.
    delay(3000L)
    WidgetUtils.enqueueWidgetWorker(this@delayedTabRefresh, HomeTab.COIN)
    WidgetUtils.enqueueWidgetWorker(this@delayedTabRefresh, HomeTab.COIN_LIST)
    WidgetUtils.enqueueWidgetWorker(this@delayedTabRefresh, HomeTab.TOTAL_MARKET)
    WidgetUtils.enqueueWidgetWorker(this@delayedTabRefresh, HomeTab.FAVORITES)
}
