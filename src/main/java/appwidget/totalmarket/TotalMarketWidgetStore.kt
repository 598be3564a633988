package appwidget.totalmarket

import android.appwidget.AppWidgetManager
import android.widget.RemoteViews
import app.analytics.AppPreferences
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models_kt.TotalMarketWidget
import com.google.gson.Gson
import widgetdata.WidgetData

/*
 * Where a configured total-market widget is kept, and the market totals it shows (TotalMarketWidgetViewModel,
 * the total-market widget's configure screen).
 */

private const val WIDGET_DATA_KEY = "total_market_widget_"

/** What the widget [widgetId] was configured with, or null when it has not been added yet. */
fun CoinPropertyUtils.loadWidgetData(widgetId: Int): WidgetData? =
    AppPreferences.widgetPrefs!!.getString(WIDGET_DATA_KEY + widgetId, null)?.let {
        runCatching { Gson().fromJson(it, WidgetData::class.java) }.getOrNull()
    }

/** Keeps the widget's settings and totals (a new record, or the one it replaces). */
fun CoinPropertyUtils.saveWidgetData(data: WidgetData) {
    AppPreferences.widgetPrefs!!.edit().putString(WIDGET_DATA_KEY + data.id, Gson().toJson(data)).apply()
}

/** The widget's record in the database, the one the widget's provider and worker know it by. */
object WidgetDataSaver {
    fun save(data: WidgetData) {
        DBHelper.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(TotalMarketWidget().apply {
                identifier = data.id
                backgroundResName = data.themeName
                marketCap = data.marketCap
                volume = data.volumeChange
                btcDominance = data.dominance
                lastUpdateTime = data.updateTime
            })
        }
    }
}

/** Hands the widget's finished views to the home screen (updateTotalMarketWidget calls it on Main). */
fun updateWidgetViews(appWidgetManager: AppWidgetManager, widgetData: WidgetData, views: RemoteViews) {
    appWidgetManager.updateAppWidget(widgetData.id, views)
}
