/*
 * Supplies the rows of a collection-style home-screen widget. The coin list is refilled from the
 * saved widget record whenever the host signals a data change. Each row is rendered through
 * MathUtils with the theme and layout size read once from the launching intent's extras.
 */
package appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.common.MathUtils
import widget.WidgetTheme
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin

class CoinsRemoteViewsFactory(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    private val coins = arrayListOf<Coin>()
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent has no extras or no id entry, and
     * getWidget is then queried with that value.
     */
    private val appWidgetId = intent.extras?.getInt(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    private val theme = intent.getStringExtra("extra_background_name").let {
        WidgetTheme.get(it)
    }
    private val isSmallLayout =
        intent.getBooleanExtra("extra_is_small_layout", false)

    override fun onCreate() {
        //no-op
    }

    override fun onDataSetChanged() {
        // When no saved record exists, the previous list is kept rather than cleared.
        MathUtils.getWidget(appWidgetId)?.let { widgetData ->
            coins.clear()
            widgetData.coins?.let { coins.addAll(it) }
        }
    }

    override fun onDestroy() {
        coins.clear()
    }

    override fun getCount(): Int = coins.size

    override fun getViewAt(i: Int): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_loading
        ).apply {
            // A coin at this position makes getViewAt return its coin view directly; an
            // out-of-range index falls through to the plain loading layout.
            coins.getOrNull(i)?.run {
                return MathUtils.createCoinView(context, this, theme, isSmallLayout)
            }
        }
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(id: Int): Long = id.toLong()

    override fun hasStableIds(): Boolean = false
}
