/*
 * Builds and pushes the whole RemoteViews for a portfolio widget. It sets theme-dependent
 * background and text colours, a click template for list rows, shared header bindings, and the
 * visibility of content and empty states. Below Android S, the asset list is fed through
 * PortfolioRemoteViewsService using the same extras that PortfolioRemoteViewsFactory reads. On S
 * and above, rows are rendered here into RemoteCollectionItems. Both paths cap rows at
 * shouldShowItemCountLimit, or at 0 while widget data is locked. The icon load and updateAppWidget
 * run on the main dispatcher after all view setup.
 */
package portfolio.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.analytics.AppPreferences
import app.analytics.getUserStatus
import app.analytics.isWidgetDataLocked
import app.analytics.dpToPixels
import app.analytics.getColorCompat
import app.image.ImageLoader
import app.portfolio7.PortfolioWidgetModel
import widget.WidgetTheme
import app.widget.renderFooter
import app.widget.renderLastXDay
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioListWidgetProvider
import com.fenmetix.crypto.appwidget.portfolio.PortfolioRemoteViewsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All RemoteViews setup runs on the caller's dispatcher; only the final icon load and update
 * switch to Main.
 */
suspend fun portfolioWidgetCoroutine(context: Context, widget: PortfolioWidgetModel, shouldShowItemCountLimit: Int, appWidgetManager: AppWidgetManager) {
    val views = RemoteViews(context.packageName, R.layout.app_widget_portfolio_4)
    val theme = WidgetTheme.fromValue(widget.backgroundResName)
    WidgetUtils.hideProgressIndicators(views)
    // Each of the three themes maps to its own background, so adding a theme makes these when
    // expressions non-exhaustive until they are extended.
    val backgroundResId = when (theme) {
        WidgetTheme.Light -> R.drawable.bg_int_widget_white
        WidgetTheme.Dark -> R.drawable.bg_int_widget_black
        WidgetTheme.Blue -> R.drawable.bg_int_widget_blue
    }
    views.setInt(R.id.clWidgetRoot, "setBackgroundResource", backgroundResId)
    val titleTextColorId = when (theme) {
        WidgetTheme.Light -> R.color.int_night_400
        WidgetTheme.Dark -> R.color.int_white
        WidgetTheme.Blue -> R.color.int_night_400
    }
    views.setTextColor(R.id.tvAssetTitle, context.getColorCompat(titleTextColorId))
    val portfolioNameColorId = when (theme) {
        WidgetTheme.Light -> R.color.int_night_950
        WidgetTheme.Dark -> R.color.int_night_50
        WidgetTheme.Blue -> R.color.int_white
    }
    views.setTextColor(R.id.tvPortfolioName, context.getColorCompat(portfolioNameColorId))
    val portfolioValueColorId = when (theme) {
        WidgetTheme.Light -> R.color.int_night_800
        WidgetTheme.Dark -> R.color.int_night_200
        WidgetTheme.Blue -> R.color.int_white_80
    }
    views.setTextColor(R.id.tvPortfolioValue, context.getColorCompat(portfolioValueColorId))
    // Rows merge their own fill-in intents into this template when tapped.
    val clickIntent = Intent(context, PortfolioListWidgetProvider::class.java)
    clickIntent.action = "action_portfolio_coin_click"
    clickIntent.data = Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME))
    // The template must be mutable so row fill-ins can add to it. FLAG_UPDATE_CURRENT keeps a
    // single PendingIntent for request code 0 and refreshes it each time.
    val clickPendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        clickIntent,
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
    )
    views.setPendingIntentTemplate(R.id.lvPortfolioAsset, clickPendingIntent)
    WidgetUtils.bindWidgetViews(
        views,
        context,
        theme,
        PortfolioListWidgetProvider::class.java,
        widget.lastUpdateTime,
        widget.identifier,
        widget.isSmallLayout
    )
    // Content shows only after at least one update (a nonzero lastUpdateTime), with user status 0,
    // and while data is unlocked. For example, a lastUpdateTime of 0 hides it whatever the other
    // checks say.
    val showPortfolioData = widget.lastUpdateTime != 0L &&
            AppPreferences.getUserStatus() == 0 && !AppPreferences.isWidgetDataLocked()
    views.setViewVisibility(R.id.llPortfolioContent, if (showPortfolioData) View.VISIBLE else View.GONE)
    // The count placeholder shows only when content is hidden and there are no assets. Hidden
    // content with assets present leaves both views gone.
    views.setViewVisibility(
        R.id.llPortfolioCount,
        if (!showPortfolioData && widget.assets.isNullOrEmpty()) View.VISIBLE else View.GONE
    )
    views.setViewVisibility(R.id.tvAssetTitle, if (widget.isSmallLayout) View.GONE else View.VISIBLE)
    views.setTextViewText(
        R.id.tvNoAnyPortfolio,
        context.getString(
            if (widget.isSmallLayout)
                R.string.int_tap_here_to_add_portfolio
            else
                R.string.int_tap_here_for_adding_a_portfolio
        )
    )
    // Left and top padding are 6dp for the small layout and 10dp otherwise; right and bottom
    // padding are always 0.
    views.setViewPadding(
        R.id.rlPortfolioWidgetHeader,
        context.dpToPixels(if (widget.isSmallLayout) 6 else 10), context.dpToPixels(
            if (widget.isSmallLayout) 6 else 10
        ), 0, 0
    )
    renderLastXDay(views, context, theme, widget)
    // RemoteCollectionItems exists only from Android S, so older versions bind the list through a
    // RemoteViewsService.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        val serviceIntent = Intent(context, PortfolioRemoteViewsService::class.java)
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.identifier)
        serviceIntent.putExtra(
            "extra_item_count_limit",
            if (AppPreferences.isWidgetDataLocked()) 0 else shouldShowItemCountLimit
        )
        serviceIntent.putExtra("extra_is_small_layout", widget.isSmallLayout)
        // Intent equality ignores extras. Encoding the intent into its data URI keeps service
        // intents for different widget ids distinct, so the system does not reuse another widget's
        // adapter.
        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.lvPortfolioAsset, serviceIntent)
    } else {
        val items = widget.assets.orEmpty()
        // For example, 8 assets with a limit of 5 give rows 0 to 4. A locked state takes 0 and
        // leaves the list empty.
        val shouldPortfolioLimitedList = items.take(
            if (AppPreferences.isWidgetDataLocked()) 0 else shouldShowItemCountLimit
        )
        val plumbus = RemoteViews.RemoteCollectionItems.Builder().also { listBuilder ->
            for ((index, item) in shouldPortfolioLimitedList.withIndex()) listBuilder.addItem(index.toLong(), renderFooter(context, item, widget.isSmallLayout))
            // The row ids are the list indices used in addItem.
            listBuilder.setHasStableIds(true)
        }.build()
        views.setRemoteAdapter(R.id.lvPortfolioAsset, plumbus)
    }
    withContext(Dispatchers.Main) {
        // The icon is loaded only for a single-portfolio widget; a null iconUrl is passed as an
        // empty string.
        if (!widget.isAllPortfolio()) {
            ImageLoader.loadRemoteViews(
                context.applicationContext,
                widget.iconUrl ?: "",
                context.dpToPixels(20),
                R.id.ivPortfolioIcon,
                widget.identifier,
                views
            )
        }
        // updateAppWidget replaces the widget's entire layout with these views, so every setting
        // above must already be applied.
        appWidgetManager.updateAppWidget(widget.identifier, views)
    }
}
