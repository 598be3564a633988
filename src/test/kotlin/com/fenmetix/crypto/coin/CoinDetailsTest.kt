package com.fenmetix.crypto.coin

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoinDetailsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** The details page watches app-wide currency changes: close what this test opened. */
    @After
    fun tearDown() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
    }

    /** From the launcher to the home page, a tap on a coin row opens its details. */
    private fun openFromHome(row: Int): CoinDetailsActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        HomeTestSupport.idleUntil { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > row }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(row).performClick()
        val controller = AppLauncher.start(AppLauncher.nextStarted(home)!!)
        opened += controller
        val details = controller.get() as CoinDetailsActivity
        details.window.decorView.let { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }
        return details
    }

    /** J18: a tapped coin opens its page: header, info tab with the stand-in's figures, markets tab with its exchanges. */
    @Test
    fun homeCoinOpensDetailsWithTabs() {
        val details = openFromHome(1)
        assertEquals("ETH", details.findViewById<TextView>(R.id.label_title).text.toString())
        assertEquals("#2", details.findViewById<TextView>(R.id.label_rank).text.toString())
        val tabs = details.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Info", "Markets", "News", "Team updates"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        HomeTestSupport.idleUntil { (details.findViewById<LinearLayout>(R.id.container_markets)?.childCount ?: 0) > 0 }
        val markets = details.findViewById<LinearLayout>(R.id.container_markets)
        val names = (0 until markets.childCount).map { markets.getChildAt(it).findViewById<TextView>(R.id.label_exchange_name).text.toString() }
        assertTrue(names.toString(), names.size > 1)
        assertTrue(markets.getChildAt(0).findViewById<TextView>(R.id.label_exchange_pair).text.startsWith("ETH/"))
    }
}
