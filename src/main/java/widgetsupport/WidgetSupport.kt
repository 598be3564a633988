package widgetsupport

import android.content.Context
import app.markets.HomeTab
import appwidget.util.WidgetUtils

/**
 * Once a widget is configured (LambdaDispatcher kind 7), its kind's periodic refresh is asked for. The widget
 * kinds are app.markets.HomeTab's.
 */
object WidgetSupport {

    @JvmStatic
    fun onWidgetConfigured(context: Context, type: HomeTab) = WidgetUtils.onWidgetAdded(context, type)
}
