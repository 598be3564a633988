package portfolio.widget

import android.content.Context
import android.widget.RemoteViews
import app.analytics.AppPreferences
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import format.CurrencyFormatter
import widget.WidgetTheme

/**
 * Written from its callers (alerts_widgets_notif s25: the first commit's SelectedPortfolioLoader and
 * PortfolioWidgetRenderer): the portfolio widgets' records, kept as JSON in the widget preferences by widget
 * id, and the portfolio part of the widget's drawing (name, worth and profit in the user's currency).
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
        views.setTextViewText(
            R.id.tvPortfolioName,
            if (widget.isAllPortfolio()) context.getString(R.string.holders_current_portfolio) else widget.name.orEmpty()
        )
        val rate = UserSettings.get().getRate(null)
        views.setTextViewText(R.id.tvPortfolioValue, CurrencyFormatter.formatCurrency(widget.price * rate, null))
        views.setTextViewText(
            R.id.tvPortfolioProfit,
            CurrencyFormatter.formatCurrency(widget.profit * rate, null) + " (" + CurrencyFormatter.formatPercent(widget.percent, true) + ")"
        )
        views.setTextColor(
            R.id.tvPortfolioProfit,
            context.getColor(if (widget.isProfitable()) R.color.widget_profit_color else R.color.widget_loss_color)
        )
    }
}
