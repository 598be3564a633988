/*
 * Opens the new home's Categories tab and checks that its rows follow total market cap, computed
 * here from the backend's market data. It then opens one category and checks the coin list's name
 * sorting, the header arrows and the search filter. A second test opens categories through
 * CategoryNavigator, by name alone and by an unknown id. Every activity started through start() is
 * recorded, so tearDown can pause, stop and destroy them newest first and then drain the looper.
 */
package com.fenmetix.crypto.home

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** The new home's Categories tab lists the stand-in's coin categories; a category opens its coins. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    /**
     * Controllers in launch order. tearDown walks them in reverse, so later screens end before the
     * ones that launched them.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        // Twenty rounds of a 50 ms sleep and a looper idle, about one second, let work still
        // posted by the destroyed screens run before the next test.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    private fun start(intent: android.content.Intent) = AppLauncher.start(intent).also { started.add(it) }.get()

    private fun waitFor(done: () -> Boolean) = HomeTestSupport.waitFor(done)

    private fun RecyclerView.texts(id: Int): List<String> {
        // A RecyclerView binds no children until it is measured and laid out. The 20000-pixel
        // height lets the rows these tests read all bind, so childCount covers them.
        measure(1080, 20000); layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private fun openCategory(intent: android.content.Intent): RecyclerView {
        val details = start(intent) as CategoryDetailsActivity
        val list = details.findViewById<RecyclerView>(R.id.rv_coin_list)
        // This waits for at least one item, so it suits only categories that have coins. The
        // unknown-category case starts its activity directly instead.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun categoriesTabOpensACategorysCoins() {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        val tabs = home.findViewById<TabLayout>(R.id.coins_tab_layout)
        // The tab layout fills asynchronously, so index 2 is read only once four tabs exist.
        waitFor { tabs.tabCount >= 4 }
        assertEquals("Categories", tabs.getTabAt(2)!!.text)
        tabs.getTabAt(2)!!.select()
        val market = BackendStub.backend!!.market
        waitFor { (home.findViewById<RecyclerView>(R.id.recycler_new_home_categories)?.adapter?.itemCount ?: 0) == market.categories.size }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_categories)
        // by total market cap, each in the user's currency
        val byCap = market.categories.sortedByDescending { t -> market.coins.filter { t in it.categories }.sumOf { it.marketCap } }
        assertEquals(byCap, list.texts(R.id.label_category_title))
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.label_category_market_cap).text.startsWith("$"))

        // The row is found by its title rather than its position, because the cap order decides
        // where it sits.
        val row = (0 until list.childCount).first { list.getChildAt(it).findViewById<TextView>(R.id.label_category_title).text == "Smart Contracts" }
        list.getChildAt(row).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(CategoryDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("smart-contracts", intent.getStringExtra("extra_key_category_id"))

        val coins = openCategory(intent)
        // openCategory started the details screen through start(), so the last recorded controller
        // is that screen.
        val details = started.last().get()
        assertEquals("Smart Contracts", details.findViewById<TextView>(R.id.label_category_details_title).text.toString())
        assertEquals(listOf("Ethereum", "Solana", "Cardano", "Avalanche"), coins.texts(R.id.label_category_coin_name))
        // Ethereum's price of 3120 is shown with a dollar sign, a grouping comma and two decimals.
        assertEquals("$3,120.00", coins.getChildAt(0).findViewById<TextView>(R.id.label_category_coin_price).text.toString())

        // the name header sorts from Z, a second tap from A
        details.findViewById<View>(R.id.tv_sort_by_name_coin_list).performClick()
        assertEquals(listOf("Solana", "Ethereum", "Cardano", "Avalanche"), coins.texts(R.id.label_category_coin_name))
        // the tapped header alone shows the order's arrow
        assertTrue(details.findViewById<TextView>(R.id.tv_sort_by_name_coin_list).compoundDrawablesRelative[2] != null)
        assertTrue(details.findViewById<TextView>(R.id.tv_sort_by_rank_coin_list).compoundDrawablesRelative.all { it == null })
        details.findViewById<View>(R.id.tv_sort_by_name_coin_list).performClick()
        assertEquals(listOf("Avalanche", "Cardano", "Ethereum", "Solana"), coins.texts(R.id.label_category_coin_name))

        // typed text keeps the coins holding it; a text no coin holds leaves the list empty
        val search = details.findViewById<com.fenmetix.crypto.search_bar.CSSearchView>(R.id.input_category_search).input
        search.setText("SOL")
        // Filtering lands after setText, so the item count is awaited rather than asserted at
        // once.
        waitFor { coins.adapter!!.itemCount == 1 }
        assertEquals(listOf("Solana"), coins.texts(R.id.label_category_coin_name))
        search.setText("zzz")
        waitFor { coins.adapter!!.itemCount == 0 }
    }

    /** The coin page opens a category by its name only; an unknown category shows no coins and ends the loading. */
    @Test
    fun categoryByNameAndUnknownCategory() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The id is null, so the category is resolved from its name alone.
        val coins = openCategory(app.category2Intent(null, "Stablecoins"))
        assertEquals(listOf("Tether", "USD Coin"), coins.texts(R.id.label_category_coin_name))

        val unknown = start(app.category2Intent("no-such-category", "Nothing")) as CategoryDetailsActivity
        val loading = unknown.findViewById<View>(R.id.loading_coin_list)
        // A hidden loading view alone could be seen before the lookup runs. Also requiring
        // coinsLiveData to hold a value means the lookup has answered, so the zero count below
        // reflects an empty result.
        waitFor { loading.visibility == View.GONE && unknown.coinListFragment!!.viewModel.coinRepository.coinsLiveData.value != null }
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.rv_coin_list).adapter!!.itemCount)
    }

    /**
     * Builds the details intent through CategoryNavigator, so both tests go through the extras it
     * sets.
     */
    private fun android.content.Context.category2Intent(id: String?, name: String) =
        app.category2.CategoryNavigator(this).createCategoryDetailsIntent(id, name)
}
