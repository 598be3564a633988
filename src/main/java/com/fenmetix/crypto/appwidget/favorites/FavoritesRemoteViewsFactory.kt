/*
 * Serves the favorites widget's list rows. onCreate registers a local receiver for "Update
 * favorites" broadcasts, and onDestroy unregisters it. Each broadcast's coins are held until
 * onDataSetChanged copies them into the list that the count and rows read. A new broadcast
 * therefore shows only after the list redraws.
 */
package com.fenmetix.crypto.appwidget.favorites

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import java.util.Locale

/**
 * The favorites widget's rows: the coins the last "Update favorites" broadcast of
 * [FavoritesWidgetUpdateService] carried (name, USD price, 24h change), taken when the list redraws.
 *
 */
class FavoritesRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /** What the latest broadcast carried, shown from the next redraw on. */
    private var received: List<Coin> = emptyList()
    /**
     * The copy for the current redraw, so getCount and getViewAt agree while the next broadcast
     * arrives.
     */
    private var coins: List<Coin> = emptyList()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            received = intent.getParcelableArrayListExtra<Coin>("favorites") ?: emptyList()
        }
    }

    override fun onCreate() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter("Update favorites"))
    }

    override fun onDataSetChanged() {
        coins = received
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    override fun getCount(): Int = coins.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.item_favorites_widget)
        // A position past the list gets the empty row layout.
        val coin = coins.getOrNull(position) ?: return views
        views.setTextViewText(R.id.label_favorites_widget_name, coin.name)
        // A priceUsd of 1234.5 shows as "$1,234.50".
        views.setTextViewText(R.id.label_favorites_widget_price, String.format(Locale.US, "$%,.2f", coin.priceUsd))
        val change = coin.percentChange24H
        // A change of -1.5 shows as "-1.50%" in red. Zero shows as "+0.00%" in green.
        views.setTextViewText(R.id.label_favorites_widget_change, String.format(Locale.US, "%+.2f%%", change))
        views.setTextColor(R.id.label_favorites_widget_change, if (change < 0) 0xFFE53935.toInt() else 0xFF43A047.toInt())
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are positions and change when the list changes, hence hasStableIds false.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
