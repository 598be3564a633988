/*
 * Starts the app and walks two NFT lists on the home screen. The first is the markets home's NFT
 * tab, with its floor-price sort, its search and a row that opens a collection; the second is the
 * new home's NFT tab, whose row opens a collection with a home source. names lays a list out tall
 * enough to hold all three collections and reads each row's name in screen order. Before each test
 * the app is started through HomeTestSupport and the backend stub is reset; AppLauncher closes the
 * activities after it.
 */
package com.fenmetix.crypto.nft

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * From the app's start: the markets home's NFT tab lists data/nft.json's collections by 24h volume, the
 * floor-price header sorts them (again: the other way), a search with no match shows the empty view, one that
 * matches narrows the list, and a row opens the collection's page.
 */
@RunWith(RobolectricTestRunner::class)
class NftCollectionListTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * A 20000 pixel height lays out every row of these short lists, so the children cover all
     * adapter items and their order is the display order. Rows left unlaid would be missing from
     * the result.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nft_list_item_name).text.toString() }
    }

    @Test
    fun nftTabSortsSearchesAndOpensACollection() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // The idle lets the see-all click's fragment work run before findFragmentById looks for
        // HomeFragment.
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        // The NFT tab sits at index 5 of home_tab_layout, and the same index reaches its fragment
        // through the pager adapter.
        val nftTab = activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(5)!!
        assertEquals("NFT", nftTab.text)
        nftTab.select()
        val tab = home.pagerAdapter.getFragment(5) as NFTCollectionListFragment
        // Checks the view first, since the binding is only read once the fragment has a view;
        // three rows means the whole list has loaded.
        HomeTestSupport.waitFor { tab.view != null && tab.binding.rvNftPage.adapter!!.itemCount == 3 }
        val list = tab.binding.rvNftPage
        // This is the order by 24h volume.
        assertEquals(listOf("Pudgy Penguins", "Bored Ape Yacht Club", "SolPunks"), names(list))

        // The first tap on the floor-price header puts Bored Ape Yacht Club first; the second tap
        // reverses the full order, with SolPunks leading.
        tab.binding.tvNftCollectionSortByPrice.performClick()
        HomeTestSupport.waitFor { names(list).first() == "Bored Ape Yacht Club" }
        assertEquals(listOf("Bored Ape Yacht Club", "Pudgy Penguins", "SolPunks"), names(list))
        tab.binding.tvNftCollectionSortByPrice.performClick()
        HomeTestSupport.waitFor { names(list).first() == "SolPunks" }
        assertEquals(listOf("SolPunks", "Pudgy Penguins", "Bored Ape Yacht Club"), names(list))

        // Opens the home search, whose input field filters the NFT tab's list as its text changes.
        activity.findViewById<View>(R.id.action_fragment_home_search).performClick()
        (home.searchView.input as EditText).setText("zzz")
        HomeTestSupport.waitFor { tab.binding.nftCollectionEmptyView.visibility == View.VISIBLE }
        // A search with no match hides the list as well as showing the empty view.
        assertEquals(View.GONE, list.visibility)
        (home.searchView.input as EditText).setText("pen")
        // "pen" keeps only Pudgy Penguins, and the list is shown again.
        HomeTestSupport.waitFor { list.visibility == View.VISIBLE && names(list) == listOf("Pudgy Penguins") }

        // After the search the only child is Pudgy Penguins, so its click must carry that
        // collection's id in nft_collection_id.
        list.getChildAt(0).performClick()
        val next = AppLauncher.nextStarted(activity)!!
        assertEquals(NFTCollectionDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("pudgy-penguins", next.getStringExtra("nft_collection_id"))
    }

    /** From the new home: its NFT tab (home_tabs' nft_collection) lists the collections by volume; a row opens one. */
    @Test
    fun newHomeNftTabOpensACollection() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // The new home uses coins_tab_layout, where NFT is at index 4; the wait for five tabs
        // guards getTabAt(4) against a tab bar that is still being filled.
        val tabs = activity.findViewById<TabLayout>(R.id.coins_tab_layout)
        HomeTestSupport.waitFor { tabs.tabCount >= 5 }
        assertEquals("NFT", tabs.getTabAt(4)!!.text)
        tabs.getTabAt(4)!!.select()
        HomeTestSupport.waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_new_home_nft_collections)?.adapter?.itemCount ?: 0) == 3 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_new_home_nft_collections)
        assertEquals(listOf("Pudgy Penguins", "Bored Ape Yacht Club", "SolPunks"), names(list))
        // Child 1 is Bored Ape Yacht Club in the volume order checked above, and the intent marks
        // its source as home.
        list.getChildAt(1).performClick()
        val next = AppLauncher.nextStarted(activity)!!
        assertEquals("bored-apes", next.getStringExtra("nft_collection_id"))
        assertEquals("home", next.getStringExtra("source"))
    }
}
