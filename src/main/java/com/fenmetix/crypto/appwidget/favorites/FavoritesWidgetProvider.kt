package com.fenmetix.crypto.appwidget.favorites

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity

/**
 * The favorites home-screen widget: a list of the account's favorite coins, its rows served by
 * [MyRemoteViewsService]'s [FavoritesRemoteViewsFactory]; [FavoritesWidgetUpdateService] fetches the
 * favorites, hands them to the rows and asks the list to redraw (every two minutes while a widget is placed).
 *
 */
class FavoritesWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.app_widget_favorites)
            val rows = Intent(context, MyRemoteViewsService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            rows.data = Uri.parse(rows.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.list_coins_widget, rows)
            views.setEmptyView(R.id.list_coins_widget, R.id.label_favorites_widget_empty)
            val open = Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            views.setOnClickPendingIntent(
                R.id.label_favorites_widget_title,
                PendingIntent.getActivity(context, widgetId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            appWidgetManager.updateAppWidget(widgetId, views)
        }
        // the first refresh right away; the service schedules the next ones itself
        FavoritesWidgetUpdateService.schedule(context, 0)
    }

    override fun onDisabled(context: Context) {
        FavoritesWidgetUpdateService.cancelJob(context)
    }
}
