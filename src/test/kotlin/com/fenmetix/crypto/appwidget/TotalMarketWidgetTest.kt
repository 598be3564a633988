package com.fenmetix.crypto.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.widget.TextView
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.market.TotalMarketUpdateWorker
import com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.util.FormatterUtils
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.UUID

/**
 * The total-market widget: two placed widgets show their layout; the worker (as WorkManager runs
 * it) fetches the global market from the backend stand-in and writes market cap, volume and BTC
 * dominance into both. With the backend down a new widget keeps its placeholder.
 */
@RunWith(RobolectricTestRunner::class)
class TotalMarketWidgetTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = null as T

    private fun runWorker(): ListenableWorker.Result = TotalMarketUpdateWorker(context, WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        { it.run() }, Dispatchers.Unconfined, unused(), unused(), unused(), unused())).doWork()

    private fun text(id: Int, widget: Int) =
        shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget).findViewById<TextView>(id).text.toString()

    @Test
    fun workerWritesTheGlobalMarketIntoEveryWidget() {
        val url = HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // the system lists the manifest's widget providers; the worker looks its own up there
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = ComponentName(context, TotalMarketWidgetProvider::class.java) })
        val widgets = listOf(
            manager.createWidget(TotalMarketWidgetProvider::class.java, R.layout.app_widget_total_market),
            manager.createWidget(TotalMarketWidgetProvider::class.java, R.layout.app_widget_total_market))

        val global = JSONObject(URL(url + "v2/markets/global").readText()).getJSONObject("globalData")
        val cap = FormatterUtils.formatBigPriceWithSign(global.getLong("marketCap").toDouble(), "$")
        val volume = FormatterUtils.formatBigPriceWithSign(global.getLong("volume").toDouble(), "$")

        assertEquals(ListenableWorker.Result.success(), runWorker())
        HomeTestSupport.waitFor { widgets.all { text(R.id.label_market_cap, it) == cap } }
        // white on the widget's dark background
        assertEquals(android.graphics.Color.WHITE, shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgets[0]).findViewById<TextView>(R.id.label_market_cap).currentTextColor)
        for (widget in widgets) {
            assertEquals(volume, text(R.id.label_volume, widget))
            assertEquals(FormatterUtils.formatPercent(global.getDouble("btcDominance")), text(R.id.label_btc_dominance, widget))
        }

        // backend down: a widget placed now keeps its placeholder
        val late = manager.createWidget(TotalMarketWidgetProvider::class.java, R.layout.app_widget_total_market)
        HomeTestSupport.withBackendDown {
            runWorker()
            HomeTestSupport.idleUntil { false }
        }
        assertEquals(context.getString(R.string.widget_total_market_loading), text(R.id.label_market_cap, late))
    }
}
