/*
 * The first test runs two collections through the same steps. It opens the floor-price tab, waits
 * for the chart, then checks the 24h point count, the value label, the selected range label, the
 * marker's class and the line's gradient shader. It then taps 1W and waits for the new point
 * count. floorTab does the splash, home and page launch, and the chart and points extensions read
 * the chart off that page. The second test calls the BackendStub handler directly, without any
 * screen, to check the status codes for floor-chart requests.
 */
package com.fenmetix.crypto.nft

import android.graphics.LinearGradient
import android.net.Uri
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The NFT collection page's floor-price tab (NFTFloorPriceChartFragment) draws the
 * floor prices the stand-in computes from data/nft.json, by the range tapped, with its crosshair marker and gradient.
 */
@RunWith(RobolectricTestRunner::class)
class NftFloorPriceChartTest {

    /**
     * Closing here also covers a failure partway through the loop, where the in-loop closeAll is
     * never reached.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        BackendStub.start()
        // Reset runs after start so each test sees the server's initial collections.
        BackendStub.reset()
    }

    /**
     * Each call starts a fresh launch chain, so activities from an earlier call must be closed
     * before the next one.
     */
    private fun floorTab(id: String): NFTCollectionDetailsActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val page = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NFTCollectionDetailsActivity
        val tabs = page.findViewById<TabLayout>(R.id.tl_nft_collection_tabs)
        AppLauncher.idleUntil { tabs.tabCount > 0 }
        val last = tabs.tabCount - 1
        // Confirms the last tab is the floor-price one before switching to it, so a change in tab
        // order fails here and not in a chart check.
        assertEquals("Floor price", tabs.getTabAt(last)!!.text)
        page.findViewById<ViewPager2>(R.id.vp_nft_collection).currentItem = last
        return page
    }

    private fun NFTCollectionDetailsActivity.chart() = findViewById<LineChartDisallowTouch?>(R.id.lineChartFloorPrice)
    /**
     * Gives 0 while the chart, its data or its first data set is missing, so the idleUntil
     * conditions can poll before the fragment exists.
     */
    private fun NFTCollectionDetailsActivity.points() = chart()?.data?.getDataSetByIndex(0)?.entryCount ?: 0

    @Test
    fun theFloorPriceTabDrawsTheCollectionsFloorByRange() {
        // pudgy-penguins has no expected floor string, so for it only a non-empty value label is
        // required.
        for ((id, floor) in listOf("bored-apes" to "12.50 ETH", "pudgy-penguins" to null)) {
            val page = floorTab(id)
            AppLauncher.idleUntil { page.points() > 0 }
            // 24h first: 25 hourly points ending at the floor
            assertEquals(25, page.points())
            val value = page.findViewById<TextView>(R.id.tvFloorPriceValue).text.toString()
            if (floor != null) assertEquals(floor, value) else assertTrue(value.isNotEmpty())
            assertTrue(page.findViewById<TextView>(R.id.tvRangeOneDayFloorPriceChart).isSelected)
            // the posted DispatchRunnable 14: crosshair marker and the line's gradient
            AppLauncher.idleUntil { page.chart()?.marker != null }
            assertEquals("CrosshairMarker", page.chart()!!.marker.javaClass.simpleName)
            // The line paint's shader must be a LinearGradient, which is how the gradient under
            // the line is checked.
            assertTrue(page.chart()!!.renderer.paintRender.shader is LinearGradient)
            // 1W: 29 points, its label marked
            page.findViewById<TextView>(R.id.tvRangeOneWeekFloorPriceChart).performClick()
            // The wait is for exactly 29, because the 24h data keeps showing 25 points until the
            // 1W answer replaces it.
            AppLauncher.idleUntil { page.points() == 29 }
            assertTrue(page.findViewById<TextView>(R.id.tvRangeOneWeekFloorPriceChart).isSelected)
            assertTrue(!page.findViewById<TextView>(R.id.tvRangeOneDayFloorPriceChart).isSelected)
            // Closes this iteration's activities so the next floorTab call starts its chain from a
            // new splash.
            AppLauncher.closeAll()
        }
    }

    @Test
    fun theStandInRefusesAnUnknownCollectionOrRange() {
        // backend is non-null only after BackendStub.start has run in the @Before method.
        val backend = BackendStub.backend!!
        fun get(path: String, query: Map<String, String> = emptyMap()) =
            backend.handle(stubs.server.Request("GET", path.split('/'), 2, query, emptyMap(), emptyMap(), ""))
        // An id with no collection gets 404.
        assertEquals(404, get("nft/stats/chart/floor/no-such").status)
        // A range the server does not support, here 2w, gets 400 for a collection it does know.
        assertEquals(400, get("nft/stats/chart/floor/bored-apes", mapOf("range" to "2w")).status)
        // The all range is accepted for a known collection.
        assertEquals(200, get("nft/stats/chart/floor/bored-apes", mapOf("range" to "all")).status)
    }
}
