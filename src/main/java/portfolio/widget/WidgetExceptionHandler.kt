package portfolio.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.portfolio7.PortfolioWidgetModel
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A failed redraw of the portfolio list widget (app.network.cache.PortfolioWidgetHelper.updateWidget) ends its
 * refresh, the progress going and the refresh button coming back, and the widget keeps what it showed.
 */
class WidgetExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val appContext: Context,
    private val appWidgetManager: AppWidgetManager,
    private val widget: PortfolioWidgetModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val views = RemoteViews(appContext.packageName, R.layout.app_widget_portfolio_4)
        WidgetUtils.hideProgressIndicators(views)
        appWidgetManager.partiallyUpdateAppWidget(widget.identifier, views)
    }
}
