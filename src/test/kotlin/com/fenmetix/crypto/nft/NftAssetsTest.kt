/*
 * Drives the app under Robolectric from a collection deep link, through the splash and home
 * activities, into the collection page. It then checks the page's Items tab: its first page, its
 * sort by price and its empty state. Before each test the backend stub is started and reset, and
 * after it AppLauncher.closeAll runs. The helpers lay a RecyclerView out at a fixed size so its
 * rows get view holders, then read a row's price as the number that opens its price text.
 */
package com.fenmetix.crypto.nft

import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsSortingDialogFragment
import com.fenmetix.crypto.start.AppLauncher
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
 * The NFT collection page's Items tab (NFTAssetsFragment) lists the collection's tokens the stand-in
 * computes, a page at a time; the sorting sheet reorders them and a filter with nothing in it shows the
 * empty state.
 */
@RunWith(RobolectricTestRunner::class)
class NftAssetsTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        // Reset runs right after start, so each test reads data from the stub's reset state.
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Each screen starts the next one from an intent that AppLauncher records: the splash's intent
     * opens home, and home's intent opens the collection page. The page is returned only once its
     * tab layout has tabs and the first one is labelled Items.
     */
    private fun itemsTab(id: String): NFTCollectionDetailsActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Lets home's queued main-thread work run, so the intent for the collection page has been
        // started before nextStarted reads it.
        ShadowLooper.idleMainLooper()
        val page = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NFTCollectionDetailsActivity
        val tabs = page.findViewById<TabLayout>(R.id.tl_nft_collection_tabs)
        AppLauncher.idleUntil { tabs.tabCount > 0 }
        assertEquals("Items", tabs.getTabAt(0)!!.text)
        return page
    }

    /**
     * An exact 1080 by 4000 pixel pass makes the RecyclerView bind rows; without a layout,
     * findViewHolderForAdapterPosition finds no holder and the !! in price throws.
     */
    private fun RecyclerView.layoutAll() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.price(position: Int): Double {
        layoutAll()
        val text = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_nft_asset_price).text.toString()
        // Only the text before the first space is parsed, so "12.5 ABC" gives 12.5. A text without
        // a space is parsed whole, and a text that is not a number throws.
        return text.substringBefore(' ').toDouble()
    }

    @Test
    fun theItemsTabListsSortsAndFiltersTheTokens() {
        val page = itemsTab("bored-apes")
        // A lambda, because the list may not exist until the tab's fragment has made its view, so
        // it is looked up afresh on each poll.
        val list = { page.findViewById<RecyclerView?>(R.id.rvNfts) }
        AppLauncher.idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        val rv = list()!!
        // Listed tokens first page: 20 rows and the loader row for the next page
        assertEquals(21, rv.adapter!!.itemCount)
        // Only the first two rows are compared, which shows that the default order rises by price
        // at its start.
        assertTrue(rv.price(0) <= rv.price(1))
        // the sorting sheet: high to low
        page.findViewById<View>(R.id.assetSortIcon).performClick()
        ShadowLooper.idleMainLooper()
        // The sorting sheet is searched for in the child fragment managers one and two levels
        // below the activity's fragments; single() fails if the sheet is missing or shown twice.
        val sheet = (page as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { c -> c.childFragmentManager.fragments } }
            .filterIsInstance<NFTAssetsSortingDialogFragment>().single()
        sheet.requireDialog().findViewById<RadioButton>(R.id.list_price_high_to_low_button).performClick()
        // The wait needs a strictly falling pair, because a pair of equal prices from the old
        // ascending order would also pass the later >= check.
        AppLauncher.idleUntil { rv.adapter!!.itemCount > 0 && rv.price(0) > rv.price(1) }
        assertTrue(rv.price(0) >= rv.price(1))
        // a filter with nothing in it (the account holds none of the collection) shows the empty state
        page.findViewById<RadioButton>(R.id.radioFavourite).performClick()
        // The empty view is looked up in the list's parent, as a sibling of the RecyclerView
        // rather than one of its rows.
        val empty = (rv.parent as View).findViewById<View>(R.id.emptyView)
        AppLauncher.idleUntil { empty.visibility == View.VISIBLE }
        // One more idle after the view shows, so anything still queued on the main looper runs
        // before the title is read.
        ShadowLooper.idleMainLooper()
        assertEquals("No items yet", empty.findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
        // Zero rows confirms that the filter emptied the adapter, not just that the empty view
        // covers the list.
        assertEquals(0, rv.adapter!!.itemCount)
    }
}
