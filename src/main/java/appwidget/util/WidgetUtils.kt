package appwidget.util

import android.content.Context
import app.markets.HomeTab
import app.purchase.DeeplinkType

/** TEMP alerts_widgets: asks the home-screen widgets of [tab] to refresh; no widgets in this build yet. */
object WidgetUtils {

    /** Where the purchase flow now running was started from (analytics' upgrade source); null when none. */
    private var purchaseSource: DeeplinkType? = null

    @JvmStatic
    fun setPurchaseSource(source: DeeplinkType?) {
        purchaseSource = source
    }

    @JvmStatic
    fun getPurchaseSource(): DeeplinkType? = purchaseSource

    @JvmStatic
    fun enqueueWidgetWorker(context: Context, tab: HomeTab) {
    }
}
