/*
 * Redraws one list widget in its plain loading state. A fresh single-item loading layout has its
 * title, clear icon and progress bar hidden. It is then bound to the saved theme and widget record
 * through MathUtils, with CoinsListWidgetProvider as the target class, and is pushed to the
 * AppWidgetManager on the main dispatcher.
 */
package appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.widget.coinlist.CoinListWidgetModel
import widget.WidgetTheme
import app.common.MathUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WidgetLoadingUpdater(
    private val context: Context,
    private val widgetData: CoinListWidgetModel,
    private val appWidgetManager: AppWidgetManager
) {
    suspend fun update() {
        val views: RemoteViews = RemoteViews(context.packageName, R.layout.layout_loading_single)
        views.setViewVisibility(R.id.tvAppName, View.INVISIBLE)
        views.setViewVisibility(R.id.ivClear, View.INVISIBLE)
        // Resets the bar to a zero maximum and zero progress, not indeterminate, before hiding it.
        views.setProgressBar(R.id.progress, 0, 0, false)
        views.setViewVisibility(R.id.progress, View.INVISIBLE)

        MathUtils.bindWidgetViews(
            views,
            context,
            WidgetTheme.get(widgetData.backgroundResName),
            widgetData,
            CoinsListWidgetProvider::class.java,
        )

        withContext(Dispatchers.Main) {
            updateWidgetOnMain(appWidgetManager, widgetData, views)
        }
    }
}
