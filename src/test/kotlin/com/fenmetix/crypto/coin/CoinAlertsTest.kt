package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.BackendStub

/** The coin page's alerts tab (ValdaNiaFragment), and the tab the page returns to after an added transaction. */
@RunWith(RobolectricTestRunner::class)
class CoinAlertsTest {

    private val started = ArrayList<Activity>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // what earlier tests left on the stand-in (alerts, settings of other devices) stays out of these
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // the alerts and settings made here stay out of the next tests
        BackendStub.reset()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).get().also { started.add(it) }

    /** From the launcher to the home page, a tap on the first coin row (Bitcoin) opens its page. */
    private fun openBitcoin(): CoinDetailsActivity {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        return start(AppLauncher.nextStarted(home)!!) as CoinDetailsActivity
    }

    private fun tabs(details: CoinDetailsActivity) = details.findViewById<TabLayout>(R.id.tab_layout)

    private fun rows(details: CoinDetailsActivity): List<String> {
        val list = details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.label_custom_alert_coin).text.toString() + " | " +
                it.findViewById<TextView>(R.id.label_custom_alert_condition).text.toString() + " | " +
                it.findViewById<TextView>(R.id.label_custom_alert_frequency).text.toString()
        }
    }

    private fun keptAlerts() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    /**
     * The alerts tab lists the coin's alerts the backend keeps (not another coin's); a tap on one offers to
     * delete it, and the backend then keeps only the others. Its significant-change switch keeps the coin's
     * notifications on the backend, on and off again.
     */
    @Test
    fun alertsTabListsTheCoinsAlerts() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","percentChange":5,"conditionType":3,"frequencyType":1}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":0}""")
        val details = openBitcoin()
        tabs(details).getTabAt(2)!!.select()
        await { (details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)?.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("Bitcoin (BTC) | More than 70,000 USD | Once", "Bitcoin (BTC) | Decreased by 5% | Continuous"), rows(details))

        val switch = details.findViewById<Switch>(R.id.switch_significant_change)
        // the switch shows the backend's state once it has answered
        await { details.getViewModel().significantStatusData.value == false }
        assertEquals(View.VISIBLE, switch.visibility)
        val significant = { (BackendStub.backend!!.accounts.values.mapNotNull { it.settings["significant-coin"] as? Map<*, *> }.firstOrNull())?.let { it["coinId"] to it["enabled"].toString() } }
        switch.performClick()
        await { significant() == ("bitcoin" to "true") }
        switch.performClick()
        await { significant() == ("bitcoin" to "false") }

        val list = details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)
        list.getChildAt(0).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        await { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Bitcoin (BTC) | Decreased by 5% | Continuous"), rows(details))
        assertEquals(listOf("bitcoin", "ethereum"), keptAlerts().map { it["coinId"] }.sortedBy { it.toString() })
    }

    /**
     * An alert of a kind the app does not know (a newer alertType from the backend) stays off the alerts tab;
     * the coin's other alerts are still listed.
     */
    @Test
    fun alertOfAnUnknownKindIsLeftOut() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"alertType":7,"coinId":"bitcoin","priceChange":80000,"conditionType":0,"frequencyType":0}""")
        val details = openBitcoin()
        tabs(details).getTabAt(2)!!.select()
        await { (details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)?.adapter?.itemCount ?: 0) == 1 }
        assertEquals(listOf("Bitcoin (BTC) | More than 70,000 USD | Once"), rows(details))
    }

    /**
     * A transaction added from the coin page's header, wherever the page was, returns it to the Holdings tab
     * (the add-transaction form answers "saved" as its AddTransactionCallback does).
     */
    @Test
    fun addedTransactionReturnsToHoldingsTab() {
        val details = openBitcoin()
        tabs(details).getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        details.findViewById<View>(R.id.action_add_transaction).performClick()
        val request = shadowOf(details).nextStartedActivityForResult
        assertEquals(AddTransactionActivity::class.java.name, request.intent.component!!.className)
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, null)
        // the page switches on its next layout pass
        details.findViewById<ViewPager>(R.id.pager).viewTreeObserver.dispatchOnGlobalLayout()
        ShadowLooper.idleMainLooper()
        assertEquals(details.holdingsTabIndex, details.findViewById<ViewPager>(R.id.pager).currentItem)
        assertEquals("Holdings", tabs(details).getTabAt(details.findViewById<ViewPager>(R.id.pager).currentItem)!!.text.toString())
    }
}
