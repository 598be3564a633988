package com.fenmetix.crypto.alerts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.home.more.PumpNotificationsHistoryFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Pump history: the Alerts tab's Auto page opens PumpNotificationsHistoryFragment, which
 * lists the stand-in's pumps (the data file's coins that rose over 24 h, largest first) ten at a time; scrolled to
 * the end it asks for the next page, and a short page ends the list (no spinner, no further request); a tapped
 * pump opens its coin's page.
 */
@RunWith(RobolectricTestRunner::class)
class PumpHistoryTest {

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun autoPageOpensThePumpHistoryPageByPage() {
        HomeTestSupport.startApp()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        (home.currentFragment as AlertsListFragment).binding.viewPager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        val auto = (home.currentFragment as AlertsListFragment).childFragmentManager.fragments
            .filterIsInstance<AutoAlertsFragment>().single()
        auto.requireView().findViewById<View>(R.id.action_auto_alerts_pump_history).performClick()
        ShadowLooper.idleMainLooper()
        val history = home.supportFragmentManager.fragments.filterIsInstance<PumpNotificationsHistoryFragment>().single()

        // ten pumps a page, the largest rise first; the list's end asks for the next page, and its short page
        // (two more) ends the list: no spinner in the footer and no further request
        HomeTestSupport.waitFor { history.pumps.size >= 10 }
        assertEquals(stubs.server.BackendStub.backend!!.market.coins.maxOf { it.change24h }, history.pumps[0].percent, 1e-9)
        val list = history.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        HomeTestSupport.waitFor { history.pumps.size == 12 && history.reachedEnd }
        assertEquals(10, history.skip)
        assertTrue(history.pumps.zipWithNext().all { (a, b) -> a.percent >= b.percent && a.date.after(b.date) })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        assertEquals(13, list.adapter!!.itemCount)
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<View>(R.id.progress_bar).visibility)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(history.pumps[0].name, first.findViewById<TextView>(R.id.label_item_pump_name).text.toString())
        list.scrollBy(0, 1)
        ShadowLooper.idleMainLooper()
        assertEquals(10, history.skip)
        assertEquals(12, history.pumps.size)

        // a tapped pump opens its coin's page
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_pump).performClick()
        val coin = AppLauncher.nextStarted(home)!!
        assertEquals(CoinDetailsActivity::class.java.name, coin.component!!.className)
        assertEquals(history.pumps[0].id, coin.getStringExtra("EXTRA_KEY_COIN_ID"))
    }
}
