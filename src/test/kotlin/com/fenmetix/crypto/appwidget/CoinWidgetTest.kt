package com.fenmetix.crypto.appwidget

import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin.TalteDexProvider
import com.fenmetix.crypto.appwidget.coin.TalteDexService
import com.fenmetix.crypto.appwidget.coin.TalteDexUpdateService
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.TalteDex
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The single-coin widget: with two coin widgets placed (Bitcoin at its average price, Ethereum on Binance's
 * ETH/USDT pair), the app's start (HomeActivity's widget refresh) schedules the price job; the job prices both
 * from the backend stand-in and draws each widget; a screen's refresh of the coin widgets draws and prices each
 * one on its own (the update service). With the backend down a run keeps what they show and the
 * job is scheduled again.
 */
@RunWith(RobolectricTestRunner::class)
class CoinWidgetTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
    }

    private fun place(manager: org.robolectric.shadows.ShadowAppWidgetManager, coin: Coin, exchange: String, pair: String?): Int {
        val id = manager.createWidget(TalteDexProvider::class.java, R.layout.widget_coin)
        // what the configure screen keeps for a widget
        DBHelper.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(TalteDex().apply { identifier = id; this.coin = coin; this.exchange = exchange; priveLia = pair })
        }
        return id
    }

    private fun text(manager: org.robolectric.shadows.ShadowAppWidgetManager, id: Int, view: Int) =
        manager.getViewFor(id).findViewById<TextView>(view).text.toString()

    private fun runJob() {
        val job = Robolectric.buildService(TalteDexService::class.java).create().get().also { it.onStartJob(null) }
        HomeTestSupport.idleUntil { shadowOf(job).isJobFinished }
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    @Test
    fun appStartRefreshesTheCoinWidgets() {
        HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val bitcoin = place(manager, Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }, "", null)
        val ethereum = place(manager, Coin().apply { identifier = "ethereum"; symbol = "ETH"; name = "Ethereum" }, "Binance", "USDT")
        val jobs = context.getSystemService(JobScheduler::class.java)
        jobs.cancelAll()

        // the app's start: HomeActivity asks the widgets for a refresh 3 s after it opens
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(jobs.allPendingJobs.any { it.service.className == TalteDexService::class.java.name })

        // a screen's refresh of the coin widgets (BaseKtActivity, the coin page): each widget is drawn and
        // priced on its own by the update service
        jobs.cancelAll()
        com.fenmetix.crypto.appwidget.WidgetUtils.startUpdate(context, com.fenmetix.crypto.Constants.WidgetType.COIN)
        ShadowLooper.idleMainLooper()
        assertTrue(jobs.allPendingJobs.any { it.service.className == TalteDexUpdateService::class.java.name })
        val update = Robolectric.buildService(TalteDexUpdateService::class.java).create().get()
        TalteDexUpdateService::class.java.getDeclaredMethod("onHandleWork", android.content.Intent::class.java)
            .apply { isAccessible = true }.invoke(update, android.content.Intent().putExtra("WIDGET_ID_KEY", bitcoin))
        HomeTestSupport.waitFor { text(manager, bitcoin, R.id.label_coin_widget_name) == "Bitcoin" }
        assertTrue(text(manager, bitcoin, R.id.appwidget_text).startsWith("$"))

        runJob()
        assertEquals("Bitcoin", text(manager, bitcoin, R.id.label_coin_widget_name))
        assertTrue(text(manager, bitcoin, R.id.appwidget_text).startsWith("$"))
        assertEquals("Ethereum", text(manager, ethereum, R.id.label_coin_widget_name))
        val ethPrice = text(manager, ethereum, R.id.appwidget_text)
        assertTrue(ethPrice, ethPrice.isNotEmpty() && ethPrice != text(manager, bitcoin, R.id.appwidget_text))
        assertEquals(ethPrice, DBHelper.getObject(TalteDex::class.java, ethereum)!!.lastPrice)

        // backend down: nothing changes, and the next run is scheduled
        jobs.cancelAll()
        HomeTestSupport.withBackendDown { runJob() }
        assertEquals(ethPrice, text(manager, ethereum, R.id.appwidget_text))
        assertEquals(1, jobs.allPendingJobs.size)
    }

    /** Two widgets of one coin at its average price: a job run prices and draws both, not only the first. */
    @Test
    fun aJobRunPricesEveryWidgetOfTheSameCoin() {
        HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val first = place(manager, Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }, "", null)
        val second = place(manager, Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }, "", null)
        // one coin on two exchanges: an exchange's price goes to that exchange's widget only
        val onBinance = place(manager, Coin().apply { identifier = "ethereum"; symbol = "ETH"; name = "Ethereum" }, "Binance", "USDT")
        val onCoinbase = place(manager, Coin().apply { identifier = "ethereum"; symbol = "ETH"; name = "Ethereum" }, "Coinbase", "USD")

        runJob()
        val drawn = listOf(onBinance, onCoinbase).filter { manager.getViewFor(it).findViewById<TextView>(R.id.label_coin_widget_name).text.isNotEmpty() }
        assertTrue(drawn.isNotEmpty())
        for (id in drawn) {
            val shown = text(manager, id, R.id.appwidget_text)
            assertTrue(shown, if (id == onCoinbase) shown.startsWith("$") else shown.contains("USDT"))
        }
        assertEquals("Bitcoin", text(manager, first, R.id.label_coin_widget_name))
        assertEquals("Bitcoin", text(manager, second, R.id.label_coin_widget_name))
        val price = text(manager, first, R.id.appwidget_text)
        assertTrue(price, price.startsWith("$"))
        assertEquals(price, text(manager, second, R.id.appwidget_text))
    }
}
