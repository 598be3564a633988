package com.fenmetix.crypto.appwidget.coin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.TalteDex
import com.fenmetix.crypto.util.AnalyticsUtil

/**
 * The single-coin (live price) home-screen widget. A placed or due widget is drawn and priced by
 * TalteDexUpdateService and asks TalteDexService for a refresh (the job draws each configured widget from one
 * price request and schedules its next run); a removed widget's record goes; the last one removed stops the
 * job.
 */
class TalteDexProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each configured widget is drawn at once from what it showed last and then priced on its own
        // (TalteDexUpdateService); the job refreshes them all from then on.
        for (id in appWidgetIds) {
            if (DBHelper.getObject(TalteDex::class.java, id) == null) continue
            TalteDexUpdateService.enqueueWork(context, Intent(context, TalteDexUpdateService::class.java).putExtra("WIDGET_ID_KEY", id))
        }
        TalteDexService.schedule(context, 0)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // The widget's width picks its layout (under 3 cells: the compact one); ~70 dp a cell.
        val widget = DBHelper.getObject(TalteDex::class.java, appWidgetId) ?: return
        val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        DBHelper.executeTransaction { widget.cellsCount = maxOf(1, (minWidth + 30) / 70) }
        TalteDexService.schedule(context, 0)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            val widget = DBHelper.getObject(TalteDex::class.java, id) ?: continue
            AnalyticsUtil.widgetRemoved(TalteDex.TYPE)
            DBHelper.deleteObject(widget)
        }
    }

    override fun onDisabled(context: Context) {
        TalteDexService.cancelJob(context)
    }
}
