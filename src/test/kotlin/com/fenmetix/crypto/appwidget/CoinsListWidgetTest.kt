package com.fenmetix.crypto.appwidget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetWorker
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The coin-list home-screen widget: placed on the home screen it asks the user to open the app;
 * its worker (as WorkManager runs it) fetches the top coins from the backend stand-in, keeps them,
 * redraws every coin-list widget with the first five by rank and tells the app's screens. With the
 * backend down the widget keeps what it showed.
 */
@RunWith(RobolectricTestRunner::class)
class CoinsListWidgetTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = null as T

    private fun runWorker(): ListenableWorker.Result {
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, Dispatchers.Unconfined, unused(), unused(), unused(), unused())
        // WorkManager runs the worker off the main thread; the main looper runs meanwhile, as the request's answer comes to it
        val work = CoroutineScope(Dispatchers.Default).async { CoinsListWidgetWorker(context, params).doWork() }
        HomeTestSupport.waitFor { work.isCompleted }
        return runBlocking { work.await() }
    }

    private fun rows(view: View): List<String> =
        listOf(R.id.widget_coins_list_name_1, R.id.widget_coins_list_name_2, R.id.widget_coins_list_name_3,
            R.id.widget_coins_list_name_4, R.id.widget_coins_list_name_5)
            .map { view.findViewById<TextView>(it) }.filter { it.isShown || (it.parent as View).visibility == View.VISIBLE }
            .map { it.text.toString() }

    @Test
    fun workerFillsTheWidgetWithTheTopCoins() {
        HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val first = manager.createWidget(CoinsListWidgetProvider::class.java, R.layout.app_widget_coins_list)
        val second = manager.createWidget(CoinsListWidgetProvider::class.java, R.layout.app_widget_coins_list)
        // nothing kept yet: the widget asks to open the app
        assertEquals(View.VISIBLE, manager.getViewFor(first).findViewById<View>(R.id.widget_coins_list_empty).visibility)

        val told = ArrayList<Coin>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                @Suppress("DEPRECATION")
                told.addAll(intent.getParcelableArrayListExtra<Coin>("COINS_EXTRA")!!)
            }
        }, IntentFilter("UPDATE_COINS_ACTION"))

        assertEquals(ListenableWorker.Result.success(), runWorker())
        HomeTestSupport.waitFor { told.isNotEmpty() }

        val top5 = told.sortedBy { it.rank }.take(5).map { it.name }
        assertEquals(5, top5.size)
        for (id in listOf(first, second)) {
            val view = manager.getViewFor(id)
            assertEquals(View.GONE, view.findViewById<View>(R.id.widget_coins_list_empty).visibility)
            assertEquals(top5, rows(view))
            assertTrue(view.findViewById<TextView>(R.id.widget_coins_list_price_1).text.startsWith("$"))
        }

        // backend down: the worker's request fails and the widgets keep their rows
        HomeTestSupport.withBackendDown {
            runWorker()
            HomeTestSupport.idleUntil { false }
        }
        assertEquals(top5, rows(manager.getViewFor(first)))
    }

    /** With the backend down the worker's request fails and the worker asks WorkManager to run it again. */
    @Test
    fun workerAsksForRetryWhenTheBackendIsDown() {
        HomeTestSupport.startApp()
        HomeTestSupport.withBackendDown {
            assertEquals(ListenableWorker.Result.retry(), runWorker())
        }
    }
}
