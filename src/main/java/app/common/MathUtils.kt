package app.common

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.widget.coinlist.CoinListWidgetModel
import com.fenmetix.crypto.App
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin_list.CoinsListRemoteViewsService
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models.Coin
import org.json.JSONArray
import org.json.JSONObject
import widget.WidgetTheme
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * The coin-list widget's record and its RemoteViews (WidgetCoinsLoader, WidgetViewModel,
 * WidgetLoadingUpdater and CoinsRemoteViewsFactory).
 * A record keeps the widget's background, layout size, update time and coins; the coins go to the coin
 * store too, and the record (with the coins' ids) to the widget preferences, so a record outlives the
 * configure screen.
 */
object MathUtils {

    private const val PREFS = "coin_list_widgets"
    private val records = HashMap<Int, CoinListWidgetModel>()

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The record of widget [appWidgetId], or null when it was never configured. */
    @JvmStatic
    fun getWidget(appWidgetId: Int): CoinListWidgetModel? {
        records[appWidgetId]?.let { return it }
        val context = App.getAppContext() ?: return null
        val json = prefs(context).getString(appWidgetId.toString(), null) ?: return null
        val stored = JSONObject(json)
        val ids = stored.optJSONArray("coins") ?: JSONArray()
        val coins = (0 until ids.length()).mapNotNull { DBHelper.getCoinByIdentifier(ids.getString(it)) }
        return CoinListWidgetModel(
            appWidgetId,
            stored.optString("backgroundResName"),
            stored.optLong("lastUpdateTime"),
            coins,
            stored.optBoolean("isSmallLayout"),
        ).also { records[appWidgetId] = it }
    }

    /** Keeps [model] as its widget's record (replacing an earlier one). */
    @JvmStatic
    fun saveWidget(model: CoinListWidgetModel) {
        records[model.identifier] = model
        val coins = model.coins.orEmpty()
        if (coins.isNotEmpty()) DBHelper.copyOrUpdate(coins)
        val context = App.getAppContext() ?: return
        val json = JSONObject()
            .put("backgroundResName", model.backgroundResName)
            .put("lastUpdateTime", model.lastUpdateTime)
            .put("isSmallLayout", model.isSmallLayout)
            .put("coins", JSONArray(coins.map { it.identifier }))
        prefs(context).edit().putString(model.identifier.toString(), json.toString()).apply()
    }

    /** Forgets the records of removed widgets. */
    @JvmStatic
    fun deleteWidgets(context: Context, appWidgetIds: IntArray) {
        val edit = prefs(context).edit()
        for (id in appWidgetIds) {
            records.remove(id)
            edit.remove(id.toString())
        }
        edit.apply()
    }

    private fun textColor(theme: WidgetTheme): Int =
        if (theme == WidgetTheme.Light) 0xFF1B1B1F.toInt() else 0xFFFFFFFF.toInt()

    /** One coin's row: name, symbol (left out on the small layout), USD price and 24h change. */
    @JvmStatic
    fun createCoinView(context: Context, coin: Coin, theme: WidgetTheme, isSmallLayout: Boolean): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.item_coin_list_widget_row)
        val color = textColor(theme)
        views.setTextViewText(R.id.tvRowName, coin.name)
        views.setTextColor(R.id.tvRowName, color)
        views.setTextViewText(R.id.tvRowSymbol, coin.symbol)
        views.setTextColor(R.id.tvRowSymbol, color)
        views.setViewVisibility(R.id.tvRowSymbol, if (isSmallLayout) View.GONE else View.VISIBLE)
        views.setTextViewText(R.id.tvRowPrice, String.format(Locale.US, "$%,.2f", coin.priceUsd))
        views.setTextColor(R.id.tvRowPrice, color)
        val change = coin.percentChange24H
        views.setTextViewText(R.id.tvRowChange, String.format(Locale.US, "%+.2f%%", change))
        views.setTextColor(R.id.tvRowChange, if (change < 0) 0xFFE53935.toInt() else 0xFF43A047.toInt())
        // A tap on a row opens the app (the list's template intent).
        val fillIn = Intent().putExtra("coin_id", coin.identifier)
        views.setOnClickFillInIntent(R.id.tvRowName, fillIn)
        views.setOnClickFillInIntent(R.id.tvRowSymbol, fillIn)
        views.setOnClickFillInIntent(R.id.tvRowPrice, fillIn)
        views.setOnClickFillInIntent(R.id.tvRowChange, fillIn)
        return views
    }

    /**
     * The widget around its list: background of [theme], the update time, the list bound to
     * CoinsListRemoteViewsService for [model]'s coins, a tap opening the app, and the refresh button
     * asking [provider] to update this widget.
     */
    @JvmStatic
    fun bindWidgetViews(
        views: RemoteViews,
        context: Context,
        theme: WidgetTheme,
        model: CoinListWidgetModel,
        provider: Class<*>,
    ) {
        val id = model.identifier
        views.setInt(R.id.widgetCoinListRoot, "setBackgroundResource",
            if (theme == WidgetTheme.Light) R.drawable.widget_background_white else R.drawable.widget_background_transparent)
        views.setTextColor(R.id.tvAppName, textColor(theme))
        views.setTextColor(R.id.tvWidgetUpdated, textColor(theme))
        // WidgetLoadingUpdater hides the header's name and refresh button while it loads: the drawn list shows them
        views.setViewVisibility(R.id.tvAppName, if (model.isSmallLayout) View.GONE else View.VISIBLE)
        views.setViewVisibility(R.id.ivClear, View.VISIBLE)
        views.setTextViewText(
            R.id.tvWidgetUpdated,
            if (model.lastUpdateTime > 0) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).format(Date(model.lastUpdateTime)) else ""
        )
        val service = Intent(context, CoinsListRemoteViewsService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra("extra_background_name", model.backgroundResName)
            .putExtra("extra_is_small_layout", model.isSmallLayout)
        service.data = Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.lvCoins, service)
        views.setEmptyView(R.id.lvCoins, R.id.tvWidgetEmpty)
        val open = Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        views.setPendingIntentTemplate(
            R.id.lvCoins,
            PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        )
        views.setOnClickPendingIntent(
            R.id.tvAppName,
            PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        val refresh = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(context, provider))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        views.setOnClickPendingIntent(
            R.id.ivClear,
            PendingIntent.getBroadcast(context, id, refresh, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
