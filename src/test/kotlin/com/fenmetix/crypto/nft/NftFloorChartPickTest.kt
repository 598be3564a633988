/*
 * Opens the bored-apes collection page from a deep link and switches its pager to the last tab. It
 * then waits until the floor-price chart holds at least one entry. Highlighting the first entry
 * must put that entry's formatted price and time into the value and date labels. Clearing the
 * highlight must bring back the latest floor and hide the date. Each test needs the BackendStub
 * server started and reset first, and AppLauncher.closeAll ends every started activity afterwards.
 */
package com.fenmetix.crypto.nft

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.nft.model.FloorPriceChartEntryModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** A point picked on the floor-price chart shows its price and time (CoroutineDispatchers kind 13); a cleared pick the latest. */
@RunWith(RobolectricTestRunner::class)
class NftFloorChartPickTest {

    /**
     * Ends every activity AppLauncher started, so the next test's launch chain cannot pick up a
     * screen left over from this one.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        BackendStub.start()
        // Reset runs after start so the server answers from its initial data, whatever an earlier
        // test changed.
        BackendStub.reset()
    }

    @Test
    fun aPickedPointShowsItsPriceAndAClearedPickTheLatest() {
        // The chain runs splash, then home, then the collection page. Each nextStarted reads the
        // intent the previous activity launched, so the steps must stay in this order.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/bored-apes"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Home launches the collection page only once its main-looper work has run.
        ShadowLooper.idleMainLooper()
        val page = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NFTCollectionDetailsActivity
        val tabs = page.findViewById<TabLayout>(R.id.tl_nft_collection_tabs)
        // Tabs are filled after the page starts. Reading tabCount - 1 before this wait would give
        // -1.
        AppLauncher.idleUntil { tabs.tabCount > 0 }
        page.findViewById<ViewPager2>(R.id.vp_nft_collection).currentItem = tabs.tabCount - 1
        // Looked up on every call, because the chart view exists only once the floor-price
        // fragment has been created.
        fun chart() = page.findViewById<LineChartDisallowTouch?>(R.id.lineChartFloorPrice)
        // The missing chart, data or data set all count as 0 points, so the wait keeps polling
        // instead of failing on null.
        AppLauncher.idleUntil { (chart()?.data?.getDataSetByIndex(0)?.entryCount ?: 0) > 0 }
        val value = page.findViewById<TextView>(R.id.tvFloorPriceValue)
        val date = page.findViewById<TextView>(R.id.tvFloorPriceDate)
        // With nothing picked, the value label shows the latest floor.
        assertEquals("12.50 ETH", value.text.toString())

        // Each chart entry carries its FloorPriceChartEntryModel as data, which gives the exact
        // strings the labels should show.
        val first = chart()!!.data.getDataSetByIndex(0).getEntryForIndex(0).data as FloorPriceChartEntryModel
        // Highlights x = 0 in data set 0. The final true makes the chart call its selection
        // listener, which is what rewrites the labels.
        chart()!!.highlightValue(0f, 0, true)
        AppLauncher.idleUntil { value.text.toString() == first.formattedPrice }
        assertEquals(first.formattedPrice, value.text.toString())
        assertEquals(first.formattedTime, date.text.toString())
        assertEquals(View.VISIBLE, date.visibility)

        // A null highlight, again with the listener called, is how a cleared pick reaches the
        // page.
        chart()!!.highlightValue(null, true)
        AppLauncher.idleUntil { value.text.toString() == "12.50 ETH" }
        assertEquals("12.50 ETH", value.text.toString())
        // The date is hidden with INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, date.visibility)
    }
}
