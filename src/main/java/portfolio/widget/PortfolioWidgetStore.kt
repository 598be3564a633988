package portfolio.widget

import android.content.Context
import android.widget.RemoteViews
import app.analytics.AppPreferences
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.R
import com.google.gson.Gson
import widget.WidgetTheme

/**
 * The portfolio widgets' records, kept as JSON in the widget preferences by widget id, and the portfolio
 * part of the widget's drawing (name, worth and profit in the user's currency); SelectedPortfolioLoader and
 * PortfolioWidgetRenderer use them.
 */
object PortfolioWidgetStore {
    private const val PREFIX = "portfolio_widget_"
    private val gson = Gson()

    /** Every portfolio widget kept. */
    fun load(context: Context): List<PortfolioWidgetModel> =
        AppPreferences.widgetPrefs!!.all.filterKeys { it.startsWith(PREFIX) }.values
            .map { gson.fromJson(it as String, PortfolioWidgetModel::class.java) }

    fun find(widgetId: Int): PortfolioWidgetModel? =
        AppPreferences.widgetPrefs?.getString(PREFIX + widgetId, null)?.let { gson.fromJson(it, PortfolioWidgetModel::class.java) }

    fun save(widget: PortfolioWidgetModel) {
        AppPreferences.widgetPrefs!!.edit().putString(PREFIX + widget.identifier, gson.toJson(widget)).apply()
    }

    fun remove(widgetId: Int) {
        AppPreferences.widgetPrefs?.edit()?.remove(PREFIX + widgetId)?.apply()
    }

    fun render(views: RemoteViews, context: Context, theme: WidgetTheme, widget: PortfolioWidgetModel) {
        val color = context.getColor(
            if (theme == WidgetTheme.Light) R.color.widget_text_color_light_theme else R.color.widget_text_color_dark_theme
        )
        views.setInt(R.id.portfolio_widget_root, "setBackgroundResource", appwidget.util.WidgetUtils.getThemeBackgroundRes(theme))
        views.setTextColor(R.id.tvPortfolioName, color)
        views.setTextColor(R.id.tvPortfolioValue, color)
        app.widget.renderLastXDay(views, context, theme, widget)
    }
}
