/*
 * Builds the RemoteViews for one total-market widget from a saved WidgetData record and hands them
 * to updateWidgetViews on the main dispatcher. It fills three change rows with an arrow and colour
 * chosen by sign. It converts the market figures into the user's currency and picks label and
 * value colours by theme. The isDefaultSetting flag switches both the labels and the extra rows.
 * Tapping the widget opens HomeActivity in a fresh task.
 */
package appwidget.totalmarket

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.analytics.getColorCompat
import app.holders.CurrencySettings as ICurrencySettings
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models.UserSettings
import androidx.core.content.ContextCompat as ContextDrawables
import format.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widget.WidgetTheme
import widgetdata.WidgetData

suspend fun updateTotalMarketWidget(
    context: Context,
    widgetData: WidgetData,
    appWidgetManager: AppWidgetManager,
) {
    val views = RemoteViews(context.packageName, R.layout.widget_total_market)
    val theme = WidgetTheme.fromName(widgetData.themeName)
    WidgetUtils.hideProgressIndicators(views)
    views.setViewVisibility(R.id.container_oneHour, View.VISIBLE)
    views.setViewVisibility(R.id.container_24h, View.VISIBLE)
    views.setViewVisibility(R.id.container_7d, View.VISIBLE)
    // Default-setting widgets hide the volume-change, dominance-change and BTC-dominance rows; all
    // others show them.
    views.setViewVisibility(R.id.volume_change_holder, if (widgetData.isDefaultSetting) View.GONE else View.VISIBLE)
    views.setViewVisibility(R.id.dominance_change_container, if (widgetData.isDefaultSetting) View.GONE else View.VISIBLE)
    views.setViewVisibility(R.id.btc_dominance_holder, if (widgetData.isDefaultSetting) View.GONE else View.VISIBLE)

    val change1h = widgetData.change1h
    // Zero counts as a rise: 0.0 gets the up arrow and green text, while -0.3 gets the down arrow
    // and the disabled secondary colour.
    views.setImageViewResource(R.id.dir1h, if (change1h >= 0.0) R.drawable.ic_up else R.drawable.ic_down)
    views.setTextColor(R.id.change1h, ContextDrawables.getColor(context, if (change1h >= 0.0) R.color.green else R.color.secondary_content_color_disabled))
    views.setTextViewText(R.id.change1h, CurrencyFormatter.formatPercent(change1h, true))

    val change24h = widgetData.change24h
    views.setImageViewResource(R.id.dir24h, if (change24h >= 0.0) R.drawable.ic_up else R.drawable.ic_down)
    views.setTextColor(R.id.change24h, ContextDrawables.getColor(context, if (change24h >= 0.0) R.color.green else R.color.secondary_content_color_disabled))
    views.setTextViewText(R.id.change24h, CurrencyFormatter.formatPercent(change24h, true))

    val change7d = widgetData.change7d
    views.setImageViewResource(R.id.dir7d, if (change7d >= 0.0) R.drawable.ic_up else R.drawable.ic_down)
    views.setTextColor(R.id.change7d, ContextDrawables.getColor(context, if (change7d >= 0.0) R.color.green else R.color.secondary_content_color_disabled))
    views.setTextViewText(R.id.change7d, CurrencyFormatter.formatPercent(change7d, true))

    val currencySettings = UserSettings.get() as ICurrencySettings
    // The rate and currency model are read with a null argument, and marketCap and volumeChange
    // are both multiplied by the same rate; a market cap of 1,000,000 at rate 0.9 is formatted as
    // 900,000.
    val currencyRate = currencySettings.getRate(null)
    val apiValueStr = CurrencyFormatter.formatCurrency(widgetData.marketCap * currencyRate, currencySettings.getCurrencyModel(null))
    val volumeStr = CurrencyFormatter.formatCurrency(widgetData.volumeChange * currencyRate, currencySettings.getCurrencyModel(null))
    views.setInt(R.id.coin, "setBackgroundResource", WidgetUtils.getThemeBackgroundRes(theme))
    val dominanceStr = CurrencyFormatter.formatPercent(widgetData.dominance, false)

    // Light and Dark each have their own colour pair; any other theme uses the coin-name colour
    // for labels and the dark theme's value colour.
    val (titleColorRes, primaryTextColorRes) = when (theme) {
        WidgetTheme.Light -> R.color.widget_text_color_light_theme to R.color.widget_over_text_color_light_theme
        WidgetTheme.Dark -> R.color.widget_text_color_dark_theme to R.color.widget_over_text_color_dark_theme
        else -> R.color.widget_coin_name_color to R.color.widget_over_text_color_dark_theme
    }
    val titleColor = context.getColorCompat(titleColorRes)
    views.setTextColor(R.id.marketCapLabel, titleColor)
    views.setTextColor(R.id.marketVolumeLabel, titleColor)
    views.setTextColor(R.id.dominanceLabel, titleColor)
    val primaryTextColor = context.getColorCompat(primaryTextColorRes)
    views.setTextColor(R.id.marketCap, primaryTextColor)
    views.setTextColor(R.id.marketVolume, primaryTextColor)
    views.setTextColor(R.id.dominance, primaryTextColor)

    // Default-setting widgets show the total-market title and the BTC dominance label; all others
    // show the portfolio market-cap title and the ETH dominance label.
    val titleRes = if (widgetData.isDefaultSetting) {
        R.string.widget_total_market_marketCap_title
    } else {
        R.string.portfolio_summary_market_cap
    }
    views.setTextViewText(R.id.marketCapLabel, context.getString(titleRes))
    views.setTextViewText(R.id.dominanceLabel, context.getString(if (widgetData.isDefaultSetting) R.string.market_btc_dominance else R.string.market_eth_dominance))
    // When updateTime is 0, the three value texts are left unset and keep whatever the layout
    // holds.
    if (widgetData.updateTime != 0L) {
        views.setTextViewText(R.id.marketCap, apiValueStr)
        views.setTextViewText(R.id.marketVolume, volumeStr)
        views.setTextViewText(R.id.dominance, dominanceStr)
    }
    // All nine text views get the same 12f base size, which WidgetUtils scales.
    WidgetUtils.setScaledTextSize(views, context, R.id.marketCapLabel, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.marketVolumeLabel, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.dominanceLabel, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.marketCap, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.marketVolume, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.dominance, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.change1h, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.change24h, 12f)
    WidgetUtils.setScaledTextSize(views, context, R.id.change7d, 12f)

    val intent = Intent(context, HomeActivity::class.java).apply {
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // makes the tap replace any existing task stack.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        putExtra("source", "market_cap")
    }
    // Using widgetData.id as the request code keeps one PendingIntent per widget instance.
    // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is added only from API 23, where
    // the flag exists.
    val pendingIntent = PendingIntent.getActivity(
        context,
        widgetData.id,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0),
    )
    views.setOnClickPendingIntent(R.id.coin, pendingIntent)

    WidgetUtils.bindWidgetViews(
        views,
        context,
        theme,
        TotalMarketWidgetProvider::class.java,
        widgetData.updateTime,
        widgetData.id,
        widgetData.isDefaultSetting
    )

    // Only this final step switches to Dispatchers.Main; all the view setup above runs on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        updateWidgetViews(appWidgetManager, widgetData, views)
    }
}
