/*
 * Opens collection pages from `nft_collection/{id}` links under Robolectric and checks the
 * header's title, link chips and stats rows, the description toggle and the back arrow. It also
 * checks the Owners tab's ordered holders and empty state, and the toast for an unknown id.
 * pageFromLink walks from the splash to home to the page, asserting on the way that home routes
 * the link to NFTCollectionDetailsActivity. Each test starts and resets the backend stub first and
 * closes the launched activities afterwards.
 */
package com.fenmetix.crypto.nft

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.flexbox.FlexboxLayout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * An `nft_collection/{id}` link opens the NFT collection page
 * (NFTCollectionDetailsActivity/Fragment) on the collection the stand-in computes from data/nft.json.
 */
@RunWith(RobolectricTestRunner::class)
class NftCollectionDetailsTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Home only gets its intent for the page after its main looper idles; the component check
     * fails here when a link is routed to a different screen.
     */
    private fun pageFromLink(id: String): NFTCollectionDetailsActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(NFTCollectionDetailsActivity::class.java.name, intent.component!!.className)
        return AppLauncher.start(intent).get() as NFTCollectionDetailsActivity
    }

    /** Turns the pager to the Owners tab (the Items tab comes first). */
    private fun showOwners(page: NFTCollectionDetailsActivity) {
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_nft_collection_tabs)
        AppLauncher.idleUntil { tabs.tabCount > 0 }
        // The Owners tab is found by its label rather than by index, and first throws if no tab
        // carries that label.
        val owners = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == "Owners" }
        // Setting currentItem on the pager switches tabs directly, without a tab click.
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_nft_collection).currentItem = owners
    }

    private fun NFTCollectionDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun linkedCollectionsShowTheirHeaderStatsAndLinks() {
        // Each triple holds the link id, the expected title and the expected number of link chips,
        // so both collections run the same checks.
        for ((id, name, links) in listOf(Triple("bored-apes", "Bored Ape Yacht Club", 2), Triple("pudgy-penguins", "Pudgy Penguins", 1))) {
            val page = pageFromLink(id)
            // The title is filled once the collection loads, so an empty title means the data has
            // not arrived yet.
            AppLauncher.idleUntil { page.text(R.id.tv_nft_collection_title).isNotEmpty() }
            assertEquals(name, page.text(R.id.tv_nft_collection_title))
            // a link without its url gets no chip
            assertEquals(links, page.findViewById<FlexboxLayout>(R.id.nft_collection_urls).childCount)
            val stats = page.findViewById<RecyclerView>(R.id.rv_nft_collection_stats)
            // The stats list starts collapsed at four rows.
            assertEquals(4, stats.adapter!!.itemCount)
            // the arrow shows the seven rows, a second tap the first four again
            page.findViewById<View>(R.id.iv_nft_collection_stats_show_more).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(7, stats.adapter!!.itemCount)
            page.findViewById<View>(R.id.iv_nft_collection_stats_show_more).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(4, stats.adapter!!.itemCount)
        }
        // the description opens in full on "See more"
        val page = pageFromLink("bored-apes")
        AppLauncher.idleUntil { page.text(R.id.tv_nft_collection_title).isNotEmpty() }
        // The full description starts hidden; one click on the toggle shows it and relabels the
        // toggle, with no looper idle in between.
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_nft_collection_full_description).visibility)
        page.findViewById<View>(R.id.tv_nft_collection_show_less_more).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_nft_collection_full_description).visibility)
        assertEquals("See less", page.text(R.id.tv_nft_collection_show_less_more))
        // the back arrow leaves the page
        page.findViewById<View>(R.id.iv_nft_collection_details_back).performClick()
        // isFinishing shows that the back arrow called finish on the activity.
        assertTrue(page.isFinishing)
    }

    @Test
    fun theOwnersPageListsTheHoldersMostTokensFirstAndOpensTheirWallet() {
        val page = pageFromLink("bored-apes")
        showOwners(page)
        // Counts read through safe calls give 0 until the tab has built its list and adapter.
        val owners = { page.findViewById<RecyclerView?>(R.id.rv_nft_collection_owners)?.adapter?.itemCount ?: 0 }
        AppLauncher.idleUntil { owners() > 0 }
        // Four holders for this collection, with row 0 holding the most tokens, 480.
        assertEquals(4, owners())
        val list = page.findViewById<RecyclerView>(R.id.rv_nft_collection_owners)
        // Laid out at an exact 1080 by 1920 so the first rows get view holders to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("480", first.findViewById<TextView>(R.id.tv_nft_owner_token_count).text.toString())
        // an ENS name shows over its address
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("dingaling.eth", second.findViewById<TextView>(R.id.tv_nft_owner_name).text.toString())
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.tv_nft_owner_sub_name).visibility)
        first.performClick()
        // Tapping a holder's row starts the wallet explorer; only the intent's target class is
        // checked.
        val explorer = AppLauncher.nextStarted(page)!!
        assertEquals(com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity::class.java.name, explorer.component!!.className)
        // a collection nobody holds shows the empty view
        val empty = pageFromLink("sol-punks")
        showOwners(empty)
        AppLauncher.idleUntil { empty.findViewById<View?>(R.id.tv_nft_collection_owners_empty)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_nft_collection_owners_empty).visibility)
    }

    @Test
    fun anUnknownCollectionShowsTheRefusal() {
        val page = pageFromLink("no-such-collection")
        // The refusal shows as a toast, so the test waits for any toast before comparing its text.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such collection", ShadowToast.getTextOfLatestToast())
        // The title stays empty, so the page never showed a collection for the unknown id.
        assertTrue(page.text(R.id.tv_nft_collection_title).isEmpty())
    }
}
