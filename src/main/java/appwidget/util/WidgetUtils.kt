package appwidget.util

import android.content.Context
import app.markets.HomeTab

/** TEMP alerts_widgets: asks the home-screen widgets of [tab] to refresh; no widgets in this build yet. */
object WidgetUtils {

    @JvmStatic
    fun enqueueWidgetWorker(context: Context, tab: HomeTab) {
    }
}
