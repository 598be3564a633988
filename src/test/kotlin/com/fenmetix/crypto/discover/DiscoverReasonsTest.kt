/*
 * Checks the details sheet's list of reasons for an item: a reason that has a description expands
 * to show it and collapses on a second tap, while one without a description shows no arrow and
 * stays closed. Each test first seeds a portfolio through PortfolioTestSupport, and the coins held
 * decide which reason titles appear. reasonsOf then starts DiscoverItemsByTypeActivity with a
 * one-item group and taps that item. It returns the sheet's view and its reasons list once exactly
 * one reason row is laid out.
 */
package com.fenmetix.crypto.discover

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The details sheet's why-seeing list (the view model's expandable fields, app.adapter.ItemViewHolder's field
 * kind): a reason with a description opens and closes on a tap (ClickHandler 10 -> LambdaDispatcher 22); one without
 * stays closed.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverReasonsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        stubs.server.BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /** The item's group page, as "See all" opens it, then a tap on the item; the sheet's reasons once loaded. */
    private fun reasonsOf(type: String, itemId: String, title: String): Pair<View, RecyclerView> {
        // A group holding only the item under test, so its page lists a single row and child 0 is
        // that item.
        val group = DiscoverGroupModel(type, type, listOf(DiscoverItemModel(itemId, type, title, "", null)))
        val intent = Intent(RuntimeEnvironment.getApplication(), DiscoverItemsByTypeActivity::class.java)
            .putExtra("extra_key_discover_group_item", group)
        val activity = AppLauncher.start(intent).get() as FragmentActivity
        val items = activity.findViewById<RecyclerView>(R.id.discover_items_list)
        // Layout runs inside the wait because RecyclerView only creates rows when laid out; the
        // check repeats until the item row exists.
        HomeTestSupport.waitFor { items.measure(1080, 40000); items.layout(0, 0, 1080, 40000); items.childCount == 1 }
        items.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The sheet is a child fragment of the activity's first fragment, not of the activity
        // itself.
        val host = activity.supportFragmentManager.fragments.first()
        val sheet = host.childFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single().requireView()
        val reasons = sheet.findViewById<RecyclerView>(R.id.rvExpandableFields)
        // Both tests expect one reason, so the wait ends only when a single row is laid out.
        HomeTestSupport.waitFor { reasons.measure(1080, 20000); reasons.layout(0, 0, 1080, 20000); reasons.childCount == 1 }
        return sheet to reasons
    }

    /**
     * Both helpers read the first row, the only one reasonsOf waits for; value is the field a tap
     * shows or hides.
     */
    private fun RecyclerView.row() = getChildAt(0)
    private fun RecyclerView.value() = row().findViewById<TextView>(R.id.tvDiscoverExpandableFieldValue)

    @Test
    fun anExchangesReasonOpensToTheCoinsItTrades() {
        val main = PortfolioTestSupport.portfolio("Main")
        PortfolioTestSupport.transaction(main, "bitcoin", "buy", 1.0, 30_000.0)
        // With two coins held, the title reports 1 and the opened value lists only Bitcoin.
        PortfolioTestSupport.transaction(main, "monero", "buy", 3.0, 150.0) // delisted on Kraken
        val (sheet, reasons) = reasonsOf("exchanges", "exchange-kraken", "Kraken")
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.tvWhySeeing).visibility)
        assertEquals("Kraken trades 1 of your coins", reasons.row().findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(View.GONE, reasons.value().visibility)

        reasons.row().performClick()
        // The tap's effect shows up only after the row is bound again, so each poll lays the list
        // out before reading the value's visibility.
        HomeTestSupport.waitFor { reasons.measure(1080, 20000); reasons.layout(0, 0, 1080, 20000); reasons.value().visibility == View.VISIBLE }
        assertEquals("Bitcoin", reasons.value().text.toString())
        reasons.row().performClick()
        HomeTestSupport.waitFor { reasons.measure(1080, 20000); reasons.layout(0, 0, 1080, 20000); reasons.value().visibility == View.GONE }
        assertEquals(View.GONE, reasons.value().visibility)
    }

    @Test
    fun aReasonWithoutDescriptionStaysClosed() {
        val main = PortfolioTestSupport.portfolio("Main")
        PortfolioTestSupport.transaction(main, "bitcoin", "buy", 1.0, 30_000.0)
        val (_, reasons) = reasonsOf("categories", "category-store-of-value", "Store of Value")
        assertEquals("You hold BTC", reasons.row().findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(View.GONE, reasons.row().findViewById<View>(R.id.ivDiscoverExpandableFieldArrow).visibility)
        reasons.row().performClick()
        // The condition is never true, so queued work gets to run for as long as the helper idles
        // before the value is checked.
        HomeTestSupport.idleUntil { false }
        assertEquals(View.GONE, reasons.value().visibility)
    }
}
