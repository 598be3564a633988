package app.widget

import android.content.Context
import com.fenmetix.crypto.appwidget.WidgetUtils
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.PortfolioWidget
import com.fenmetix.crypto.util.AnalyticsUtil

/**
 * A deleted portfolio's home-screen value (RefreshSelectionCoroutine)
 * widgets stop refreshing and lose their stored record, as PortfolioValueWidgetProvider.onDeleted
 * does for a removed widget.
 */
object PortfolioWidgetHelper {
    @JvmStatic
    fun trackWidgetRemoved(context: Context, portfolioId: String) {
        val widgets = DBHelper.getPortfolioWidgetsByPortfolio(portfolioId)?.toList().orEmpty()
        for (widget in widgets) {
            WidgetUtils.stopUpdate(context, widget.getId())
            AnalyticsUtil.widgetRemoved(PortfolioWidget.TYPE)
            DBHelper.deleteObject(widget)
        }
    }
}
