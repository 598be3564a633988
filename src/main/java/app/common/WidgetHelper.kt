package app.common

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.appwidget.portfolio.PortfolioListWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetProvider
import portfolio.widget.PortfolioWidgetStore

/**
 * The portfolio widgets' records as the refresh (PortfolioWidgetRefresher) reads and keeps them
 * (PortfolioWidgetStore), and the layout each widget's size on the home screen asks for.
 */
object WidgetHelper {

    /** The kept records of the portfolio widgets still placed; records of widgets no longer placed go. */
    fun syncWidgets(context: Context): List<PortfolioWidgetModel> {
        val manager = AppWidgetManager.getInstance(context)
        val placed = listOf(PortfolioListWidgetProvider::class.java, PortfolioWidgetProvider::class.java)
            .flatMap { manager.getAppWidgetIds(ComponentName(context, it)).toList() }.toSet()
        val (kept, gone) = PortfolioWidgetStore.load(context).partition { it.identifier in placed }
        gone.forEach { PortfolioWidgetStore.remove(it.identifier) }
        return kept
    }

    fun saveWidget(widget: PortfolioWidgetModel) = PortfolioWidgetStore.save(widget)

    /** The list widget's record with the layout its height asks for (under 2 cells, ~110 dp: small); null while the host gave no size. */
    fun refreshWidgetSize(context: Context, widgetId: Int): PortfolioWidgetModel? =
        resize(context, widgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110)

    /** The value widget's record with the layout its width asks for (under 3 cells, ~180 dp: small); null while the host gave no size. */
    fun refreshWidgetLayoutMode(context: Context, widgetId: Int): PortfolioWidgetModel? =
        resize(context, widgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180)

    private fun resize(context: Context, widgetId: Int, option: String, smallUnderDp: Int): PortfolioWidgetModel? {
        val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId)
        if (options == null || !options.containsKey(option)) return null
        val widget = PortfolioWidgetStore.find(widgetId) ?: return null
        widget.isSmallLayout = options.getInt(option) < smallUnderDp
        PortfolioWidgetStore.save(widget)
        return widget
    }
}
