/*
 * Supplies row views for a portfolio widget's list on the RemoteViews adapter path. It reads three
 * intent extras: the widget id, a row cap that defaults to 100, and a small-layout flag.
 * onDataSetChanged reloads that widget's assets into items, trimmed to the cap. getCount and
 * getViewAt then read from items, and onDestroy empties the list.
 */
package portfolio.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.portfolio7.PortfolioAsset
import app.widget.loadPortfolioWidget
import app.widget.renderFooter
import com.fenmetix.crypto.R

class PortfolioRemoteViewsFactory(private val context: Context, intent: Intent): RemoteViewsService.RemoteViewsFactory {
    /**
     * Falls back to 0 when the intent has no extras.
     */
    private val appWidgetId: Int = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
    private val itemCountLimit = intent.getIntExtra("extra_item_count_limit", 100)
    private val smallLayout = intent.getBooleanExtra("extra_is_small_layout", false)
    private val items = ArrayList<PortfolioAsset>()

    override fun onCreate() {

    }

    /**
     * If loadPortfolioWidget returns null, the previous rows are kept. If the widget has null
     * assets, the list is cleared and left empty. For example, 150 assets with a cap of 100 keep
     * the first 100, and a cap of 0 keeps none.
     */
    override fun onDataSetChanged() {
        val portfolioWidget = loadPortfolioWidget(appWidgetId)
        if (portfolioWidget != null) {
            items.clear()
            portfolioWidget.assets?.let {
                val portfolioLimitedList = it.take(itemCountLimit)
                items.addAll(portfolioLimitedList)
            }
        }
    }

    override fun onDestroy() {
        items.clear()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * A position outside items gets the bare footer layout instead of an exception.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rvFooter = RemoteViews(context.packageName, R.layout.app_widget_footer_portfolio_4)
        return if (position in items.indices) {
            val item = items[position]
            renderFooter(context, item, smallLayout)
        } else {
            rvFooter
        }
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are plain positions, and hasStableIds reports false, so the host cannot track a row
     * across reloads.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }
}
