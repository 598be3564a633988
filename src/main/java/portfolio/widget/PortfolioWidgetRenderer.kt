/*
 * Builds the RemoteViews for one portfolio widget and pushes them to AppWidgetManager. The theme
 * comes from the stored background resource name. Portfolio-specific content is applied through
 * PortfolioWidgetStore, then the shared bindings from WidgetUtils, then a fix-it banner driven by
 * stored widget state. The remote icon load and the updateAppWidget call run on the main
 * dispatcher, with the icon load started first on the same views object.
 */
package portfolio.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.analytics.AppPreferences
import app.analytics.dpToPixels
import app.analytics.getWidgetState
import app.analytics.isWidgetHidden
import app.image.ImageLoader
import app.portfolio7.PortfolioWidgetModel
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widget.WidgetTheme

class PortfolioWidgetRenderer(
    private val context: Context,
    private val portfolioWidget: PortfolioWidgetModel,
    private val manager: AppWidgetManager,
) {
    suspend fun render() {
        val views = RemoteViews(context.packageName, R.layout.portfolio_widget_layout)
        val theme = WidgetTheme.fromBackgroundRes(portfolioWidget.backgroundResName)

        // cleanup first
        WidgetUtils.hideProgressIndicators(views)

        // portfolio specific changes
        PortfolioWidgetStore.render(views, context, theme, portfolioWidget)

        // generic changes
        WidgetUtils.bindWidgetViews(
            views = views,
            context = context,
            widgetTheme = theme,
            widgetProviderClass = PortfolioWidgetProvider::class.java,
            lastUpdateTime = portfolioWidget.lastUpdateTime,
            widgetId = portfolioWidget.identifier,
            isSmallLayout = portfolioWidget.isSmallLayout
        )

        // The banner shows only for a widget that has updated at least once, whose stored widget
        // state is 0 and that isn't marked hidden; a lastUpdateTime of 0 always hides it.
        val needsFixState =
            portfolioWidget.lastUpdateTime != 0L &&
                    AppPreferences.getWidgetState() == 0 &&
                    !AppPreferences.isWidgetHidden()

        views.setViewVisibility(
            R.id.tvFixIt,
            if (needsFixState) View.VISIBLE else View.GONE
        )

        // Size and text are applied whether or not the banner is visible; small layouts get a 10sp
        // base and the shorter string, others 12sp and the full string.
        WidgetUtils.setScaledTextSize(
            remoteViews = views,
            context = context,
            viewId = R.id.tvFixIt,
            baseSizeSp = if (portfolioWidget.isSmallLayout) 10f else 12f
        )
        views.setTextViewText(
            R.id.tvFixIt,
            context.getString(if (portfolioWidget.isSmallLayout) R.string.widget_fix_append else R.string.widget_fix)
        )
        // INVISIBLE rather than GONE keeps the root view's space in the layout while the banner is
        // shown.
        views.setViewVisibility(
            R.id.rlRootView,
            if (needsFixState) View.INVISIBLE else View.VISIBLE
        )

        withContext(Dispatchers.Main) {
            // The coin icon is loaded only for a single portfolio with a non-null URL, at 20dp
            // converted to pixels.
            if (!portfolioWidget.isAllPortfolio() && portfolioWidget.iconUrl != null) {
                val applicationContext = context.applicationContext
                val url = portfolioWidget.iconUrl!!
                val widgetId = portfolioWidget.identifier
                val iconSize = context.dpToPixels(20)
                ImageLoader.loadRemoteViews(
                    applicationContext,
                    url,
                    iconSize,
                    R.id.ivPortfolioCoinIcon,
                    widgetId,
                    views
                )
            }

            manager.updateAppWidget(portfolioWidget.identifier, views)
        }
    }
}
