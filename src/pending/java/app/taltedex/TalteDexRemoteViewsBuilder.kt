/*
 * Builds the home-screen views for one TalteDexModel and pushes them to the AppWidgetManager. It
 * styles the container and texts by theme and layout size, and draws the resolved coin icon into
 * the logo view. Price and profit are filled only when the model has an update time. A tap on the
 * container opens HomeActivity with the coin's identifier. The image load by icon URL and the
 * updateAppWidget call run on the main dispatcher; the earlier steps run in the caller's coroutine
 * context.
 */
package app.taltedex

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.analytics.getColorCompat
import app.image.ImageLoader
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin.TalteDexProvider
import com.fenmetix.crypto.appwidget.coin.model.TalteDexModel
import com.fenmetix.crypto.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widgetoptions.WidgetTheme

suspend fun buildTalteDexRemoteViews(
    context: Context,
    model: TalteDexModel,
    manager: AppWidgetManager,
) {
    val views = RemoteViews(context.packageName, 2131559240)
    WidgetUtils.initViews(views)
    val theme = WidgetTheme.Companion.fromName(model.backgroundResName)
    views.setInt(R.id.widget_coin_container, "setBackgroundResource", WidgetUtils.backgroundResource(theme))

    val periodTextColorResId = when (theme) {
        WidgetTheme.Light -> 2131099880
        WidgetTheme.Dark -> 2131099879
        else -> 2131100662
    }
    val priceTextColorResId = when (theme) {
        WidgetTheme.Light -> 2131100667
        WidgetTheme.Dark -> 2131100668
        else -> 2131100668
    }

    // Side padding is 6 dp for the small layout and 10 dp otherwise; top and bottom padding stay
    // zero.
    var margin = context.dpToPixels(if (model.isSmallLayout) 6 else 10)
    views.setViewPadding(R.id.widget_coin_container_data, margin, 0, margin, 0)
    val priceTextSize: Float
    val priceProfitPercentTextSize: Float
    // The small layout uses 12 and 11 for price and percent, the large layout 15 and 13; the
    // period text is 12 in both.
    if (model.isSmallLayout) {
        priceTextSize = 12F
        priceProfitPercentTextSize = 11F
    } else {
        priceTextSize = 15F
        priceProfitPercentTextSize = 13F
    }
    WidgetUtils.setTextSize(views, context, R.id.widget_coin_tv_period, 12F)
    WidgetUtils.setTextSize(views, context, R.id.widget_coin_tv_price, priceTextSize)
    WidgetUtils.setTextSize(views, context, R.id.widget_coin_tv_profit, priceProfitPercentTextSize)

    val logoSize = 20
    val coinIconDrawable = CoinIconResolver
        .create(context, model.coin?.symbol)
    // Draw the icon into a bitmap; fall back to 96x96 when it has no size of its own
    val coinIconBitmap: Bitmap? = try {
        val width = coinIconDrawable.iconWidth
        // An icon that reports a width or height of 0 gets a 96x96 bitmap, and the drawable is
        // stretched to fill the canvas bounds.
        val bitmap = if (width > 0 && coinIconDrawable.iconHeight > 0) {
            Bitmap.createBitmap(width, coinIconDrawable.iconHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        coinIconDrawable.setBounds(0, 0, canvas.width, canvas.height)
        coinIconDrawable.draw(canvas)
        bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    coinIconBitmap?.let { bitmap ->
        views.setImageViewBitmap(R.id.widget_coin_iv_logo, bitmap)
    }
    WidgetUtils.setImageSize(views, context, R.id.widget_coin_iv_logo, 16F)

    views.setTextColor(R.id.widget_coin_tv_period, context.getColorCompat(periodTextColorResId))
    // The small layout shows the coin symbol and the large one shows the name; both are null when
    // there is no coin.
    val period = if (model.isSmallLayout) model.coin?.symbol else model.coin?.name
    views.setTextViewText(R.id.widget_coin_tv_period, period)

    // With lastUpdateTime 0, the price, profit text and profit arrow keep the layout's own
    // contents; addWidget always sets the current time.
    if (model.lastUpdateTime != 0L) {
        views.setTextViewText(R.id.widget_coin_tv_price, model.lastPrice)
        views.setTextColor(R.id.widget_coin_tv_price, context.getColorCompat(priceTextColorResId))
        views.setTextColor(
            R.id.widget_coin_tv_profit,
            context.getColorCompat(
                if (model.isProfit) 2131099907 else 2131100688
            )
        )
        // isProfit chooses both the profit text color and the arrow image.
        views.setViewVisibility(R.id.widget_coin_iv_profit, View.VISIBLE)
        views.setImageViewResource(
            R.id.widget_coin_iv_profit,
            if (model.isProfit) 2131231745 else 2131231565
        )
        views.setTextViewText(R.id.widget_coin_tv_profit, model.lastProfitPercent)
    }

    val identifier = model.identifier
    val coinId = model.coin?.identifier
    val openAppIntent = Intent(context, HomeActivity::class.java).apply {
        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
        putExtra("source", "coins")
        putExtra("coinId", coinId)
    }
    // Using the widget identifier as the request code gives each widget its own PendingIntent.
    // FLAG_UPDATE_CURRENT replaces its coinId extra on each rebuild, and FLAG_IMMUTABLE is added
    // from API 23.
    val openAppPendingIntent = PendingIntent.getActivity(
        context, identifier, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    )
    views.setOnClickPendingIntent(R.id.widget_coin_container, openAppPendingIntent)

    WidgetUtils.bindUpdateInfo(
        views, context, theme, TalteDexProvider::class.java,
        model.lastUpdateTime, identifier, model.isSmallLayout
    )

    // The image load is started before updateAppWidget, with the same views and widget identifier.
    withContext(Dispatchers.Main) {
        ImageLoader.loadWidgetImage(
            context.applicationContext, model.coin?.iconUrl, context.dpToPixels(logoSize),
            R.id.widget_coin_iv_logo, model.identifier, views
        )
        manager.updateAppWidget(model.identifier, views)
    }
}
