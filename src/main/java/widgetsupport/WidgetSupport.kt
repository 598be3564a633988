package widgetsupport

import android.content.Context
import app.markets.HomeTab
import appwidget.util.WidgetUtils

/**
 * Written from its caller (core5 s45: the first commit's LambdaDispatcher kind 7): once a widget is configured,
 * its kind's periodic refresh is asked for. The widget kinds are app.markets.HomeTab's.
 */
object WidgetSupport {

    @JvmStatic
    fun onWidgetConfigured(context: Context, type: HomeTab) = WidgetUtils.onWidgetAdded(context, type)
}
