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
 * J48: an `nft_collection/{id}` link opens the first commit's NFT collection page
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

    private fun pageFromLink(id: String): NFTCollectionDetailsActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(NFTCollectionDetailsActivity::class.java.name, intent.component!!.className)
        return AppLauncher.start(intent).get() as NFTCollectionDetailsActivity
    }

    private fun NFTCollectionDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun linkedCollectionsShowTheirHeaderStatsAndLinks() {
        for ((id, name, links) in listOf(Triple("bored-apes", "Bored Ape Yacht Club", 2), Triple("pudgy-penguins", "Pudgy Penguins", 1))) {
            val page = pageFromLink(id)
            AppLauncher.idleUntil { page.text(R.id.tv_nft_collection_title).isNotEmpty() }
            assertEquals(name, page.text(R.id.tv_nft_collection_title))
            // a link without its url gets no chip
            assertEquals(links, page.findViewById<FlexboxLayout>(R.id.nft_collection_urls).childCount)
            val stats = page.findViewById<RecyclerView>(R.id.rv_nft_collection_stats)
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
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_nft_collection_full_description).visibility)
        page.findViewById<View>(R.id.tv_nft_collection_show_less_more).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_nft_collection_full_description).visibility)
        assertEquals("See less", page.text(R.id.tv_nft_collection_show_less_more))
    }

    @Test
    fun anUnknownCollectionShowsTheRefusal() {
        val page = pageFromLink("no-such-collection")
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such collection", ShadowToast.getTextOfLatestToast())
        assertTrue(page.text(R.id.tv_nft_collection_title).isEmpty())
    }
}
