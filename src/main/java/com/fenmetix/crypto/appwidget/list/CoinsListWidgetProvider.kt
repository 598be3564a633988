/*
 * Draws the coin-list widget in one of two ways for each widget id. onUpdate resolves each id to a
 * stored Widget, or to a default one with a transparent background and no update time, and hands
 * it to updateWidget. updateWidget first checks MathUtils.getWidget for a configured record. If it
 * finds one, it refreshes that record's coins from DBHelper, saves it, and leaves the drawing to
 * WidgetLoadingUpdater. Otherwise it fills the list layout directly with up to five coins, the
 * update time and a tap target. onDeleted passes removed ids to MathUtils.deleteWidgets.
 */
package com.fenmetix.crypto.appwidget.list

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models.Widget
import app.common.MathUtils
import appwidget.WidgetLoadingUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * The coin-list home-screen widget: the top coins by rank (name, USD price, 24h change) from the coins
 * the app keeps, on the background its record names; a tap opens the app. CoinsListWidgetWorker
 * fetches the top 100, stores them and redraws every widget of this provider through [updateWidget].
 *
 */
class CoinsListWidgetProvider : AppWidgetProvider() {

    /**
     * Each id is handled on its own; an id with no stored Widget is still drawn, using defaults,
     * rather than skipped.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            val stored = DBHelper.getObject(Widget::class.java, widgetId)
            val widget = stored ?: Widget().apply {
                identifier = widgetId
                // The background is kept as a resource entry name and turned back into a resource
                // by Constants.WidgetRes.fromName when drawing.
                backgroundResName = context.resources.getResourceEntryName(Constants.WidgetRes.transparent.res)
                // A zero time leaves the "updated" text blank and keeps a configured record's own
                // time.
                lastUpdateTime = 0L
            }
            updateWidget(context, appWidgetManager, widget)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        MathUtils.deleteWidgets(context, appWidgetIds)
    }

    companion object {

        /**
         * The four arrays are parallel: index i in each is the same row, and ROWS.size (5) caps
         * how many coins are shown.
         */
        private val ROWS = intArrayOf(R.id.widget_coins_list_row_1, R.id.widget_coins_list_row_2, R.id.widget_coins_list_row_3, R.id.widget_coins_list_row_4, R.id.widget_coins_list_row_5)
        private val NAMES = intArrayOf(R.id.widget_coins_list_name_1, R.id.widget_coins_list_name_2, R.id.widget_coins_list_name_3, R.id.widget_coins_list_name_4, R.id.widget_coins_list_name_5)
        private val PRICES = intArrayOf(R.id.widget_coins_list_price_1, R.id.widget_coins_list_price_2, R.id.widget_coins_list_price_3, R.id.widget_coins_list_price_4, R.id.widget_coins_list_price_5)
        private val CHANGES = intArrayOf(R.id.widget_coins_list_change_1, R.id.widget_coins_list_change_2, R.id.widget_coins_list_change_3, R.id.widget_coins_list_change_4, R.id.widget_coins_list_change_5)

        /** Draws [widget] from the coins kept now (regular coins by rank); no coins yet shows the hint to open the app. */
        @JvmStatic
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widget: Widget) {
            // A widget configured on its screen keeps its own record: its coins are priced again from the
            // coins kept now and it is drawn as a list through WidgetLoadingUpdater.
            MathUtils.getWidget(widget.identifier)?.let { record ->
                record.coins = record.coins?.map { DBHelper.getCoinByIdentifier(it.identifier) ?: it }
                // Only a positive time replaces the record's, so a default widget's 0 never wipes
                // a time the record already holds.
                if (widget.lastUpdateTime > 0) record.lastUpdateTime = widget.lastUpdateTime
                MathUtils.saveWidget(record)
                // Launched without waiting, so updateWidget returns before WidgetLoadingUpdater
                // finishes drawing.
                CoroutineScope(Dispatchers.Main).launch {
                    WidgetLoadingUpdater(context.applicationContext, record, appWidgetManager).update()
                }
                // Configured widgets stop here; the list layout below is only for widgets without
                // a record.
                return
            }
            val views = RemoteViews(context.packageName, R.layout.app_widget_coins_list)
            val background = Constants.WidgetRes.fromName(context, widget.backgroundResName)
            views.setInt(R.id.widget_coins_list_root, "setBackgroundResource", background.res)

            // Fewer than five coins leaves the trailing rows hidden; no coins hides every row and
            // shows the empty hint.
            val coins = DBHelper.getCoins().take(ROWS.size)
            views.setViewVisibility(R.id.widget_coins_list_empty, if (coins.isEmpty()) View.VISIBLE else View.GONE)
            for (row in ROWS.indices) {
                val coin = coins.getOrNull(row)
                // Rows past the end of the list are set to GONE, and the loop moves to the next
                // row.
                views.setViewVisibility(ROWS[row], if (coin == null) View.GONE else View.VISIBLE)
                if (coin == null) continue
                views.setTextViewText(NAMES[row], coin.name)
                // US grouping and two decimals, e.g. 43210.5 gives "$43,210.50".
                views.setTextViewText(PRICES[row], String.format(Locale.US, "$%,.2f", coin.priceUsd))
                val change = coin.percentChange24H
                // The sign is always printed: -1.234 gives "-1.23%" and 2.5 gives "+2.50%".
                views.setTextViewText(CHANGES[row], String.format(Locale.US, "%+.2f%%", change))
                // Only a negative change is red, so 0 shows "+0.00%" in green.
                views.setTextColor(CHANGES[row], if (change < 0) 0xFFE53935.toInt() else 0xFF43A047.toInt())
            }
            views.setTextViewText(
                R.id.widget_coins_list_updated,
                if (widget.lastUpdateTime > 0) context.getString(R.string.widget_coins_list_updated,
                    DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).format(Date(widget.lastUpdateTime))) else ""
            )
            val open = Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            views.setOnClickPendingIntent(
                R.id.widget_coins_list_root,
                PendingIntent.getActivity(context, widget.identifier, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            // Pushes the complete view set for this id.
            appWidgetManager.updateAppWidget(widget.identifier, views)
        }
    }
}
