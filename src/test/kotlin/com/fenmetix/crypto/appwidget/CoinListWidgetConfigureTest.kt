package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.MathUtils
import appwidget.CoinsRemoteViewsFactory
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin_list.activity.CoinsListWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * The coin-list widget's configure screen, as the host opens it when the widget is placed (the first
 * commit's WidgetViewModel and WidgetCoinsLoader): the top coins load from the stand-in, Add keeps the
 * widget's record with them, draws the widget (LambdaDispatcher kind 7) and hands its id back, and the widget's list (CoinsRemoteViewsFactory) shows them;
 * a row asked past the end gets the loading row.
 */
@RunWith(RobolectricTestRunner::class)
class CoinListWidgetConfigureTest {

    @Test
    fun configureKeepsTheTopCoinsAndTheListShowsThem() {
        HomeTestSupport.startApp()
        val context = RuntimeEnvironment.getApplication()
        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(CoinsListWidgetProvider::class.java, R.layout.app_widget_coins_list)
        assertNull(MathUtils.getWidget(id))

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(CoinsListWidgetConfigureActivity::class.java, intent).setup().get()
        val add = screen.findViewById<View>(R.id.btn_add_widget)
        HomeTestSupport.waitFor { add.isEnabled }
        assertEquals("Coin list widget", screen.findViewById<TextView>(R.id.tv_add_widget_title).text.toString())

        add.performClick()
        HomeTestSupport.waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // the record keeps the stand-in's coins by rank, with the chosen (default) background
        val byRank = BackendStub.backend!!.market.coins.sortedBy { it.rank }.take(100)
        val record = MathUtils.getWidget(id)!!
        assertEquals("widget_background_transparent", record.backgroundResName)
        assertEquals(byRank.map { it.id }, record.coins!!.map { it.identifier })
        // LambdaDispatcher kind 7 draws the placed widget as the list of its record
        HomeTestSupport.waitFor { shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById<View>(R.id.lvCoins) != null }
        // its refresh button shows (the loading layout hides it)
        assertEquals(View.VISIBLE, shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById<View>(R.id.ivClear).visibility)

        // the widget's list reads the record
        val rows = CoinsRemoteViewsFactory(context, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        rows.onDataSetChanged()
        assertEquals(byRank.size, rows.count)
        assertTrue(byRank.size > 1)
        val second = rows.getViewAt(1).apply(context, FrameLayout(context))
        assertEquals(byRank[1].name, second.findViewById<TextView>(R.id.tvRowName).text.toString())
        // past the end: the loading row, not a crash
        val past = rows.getViewAt(byRank.size).apply(context, FrameLayout(context)) as TextView
        assertEquals("Loading…", past.text.toString())
    }
}
