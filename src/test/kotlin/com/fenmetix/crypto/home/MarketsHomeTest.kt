package com.fenmetix.crypto.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class MarketsHomeTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        // a fresh start: no favourites list fetched yet (a test before may have fetched one less than 3 s ago)
        com.fenmetix.crypto.managers.FavoritesManager.clearFavorites()
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.label_first)?.text?.toString() }
    }

    private fun categoryTitles(list: RecyclerView): List<String> {
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_category_title).text.toString() }
    }

    private fun shownList(home: HomeFragment): RecyclerView =
        (home.pagerAdapter.getFragment(home.pager.currentItem) as com.fenmetix.crypto.home.main.HomeTabFragment).recyclerView

    /**
     * "See all" on the new home opens the markets home (and keeps it as the Main tab): the
     * coins tab ranks the backend's coins, the search filters them (one letter does not), the
     * favorites tab lists the device's favorites, the categories tab the backend's categories (the
     * search narrows them, a row opens the category's coins); back returns to the new home and turns it on again.
     */
    @Test
    fun seeAllOpensMarketsHomeWithCoinsAndFavorites() {
        val device = "device:" + utils.AppPreferences.getUuid()
        BackendStub.backend!!.accounts.getOrPut(device) { stubs.server.Account(device) }.favorites.addAll(listOf("cardano", "bitcoin"))
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertTrue(activity.currentFragment is NewHomeFragment)

        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        assertFalse(AppPreferences.isNewHomeEnabled())
        HomeTestSupport.waitFor { (shownList(home).adapter?.itemCount ?: 0) > 0 }
        val coins = BackendStub.backend!!.market.coins.sortedBy { it.rank }.map { it.name }
        HomeTestSupport.waitFor { names(shownList(home)).size == coins.size }
        assertEquals(coins.take(5), names(shownList(home)).take(5))
        val market = BackendStub.backend!!.market.global()["marketCap"] as Double
        HomeTestSupport.waitFor { home.marketCap == market }
        assertTrue(home.marketCapValueLabel.text.isNotEmpty())

        // search: the button shows the bar; one letter only narrows the list shown (no server search), "eth" searches
        activity.findViewById<View>(R.id.action_fragment_home_search).performClick()
        val input = home.searchView.input as EditText
        input.setText("b")
        ShadowLooper.idleMainLooper()
        assertEquals("", CoinsManager.getInstance().lastSearched)
        val withB = names(shownList(home))
        assertTrue(withB.toString(), "Bitcoin" in withB && "Ethereum" !in withB && withB.size < coins.size)
        input.setText("eth")
        // the list narrowed locally ("Tether" holds "eth") until the server's search answers
        HomeTestSupport.idleUntil { names(shownList(home)).let { it.isNotEmpty() && it.all { n -> n.startsWith("Eth", ignoreCase = true) } } }
        assertEquals(CoinsManager.Type.SEARCH, CoinsManager.getInstance().whatToUpdate)
        assertEquals("Ethereum", names(shownList(home)).first())
        input.setText("")
        ShadowLooper.idleMainLooper()

        // favorites tab: the device's favourites from the backend
        activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager_fragment_home).currentItem)
        HomeTestSupport.waitFor { names(shownList(home)).size == 2 }
        assertEquals(setOf("Cardano", "Bitcoin"), names(shownList(home)).toSet())

        // categories tab (HomeCategoriesFragment): the backend's categories by 24h change, lowest first; the search narrows them; a row opens its coins
        val categoriesTab = activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(2)!!
        assertEquals("Categories", categoriesTab.text)
        categoriesTab.select()
        ShadowLooper.idleMainLooper()
        val data = BackendStub.backend!!.market
        val byChange = data.categories.sortedBy { data.categoryJson(it, "")["totalP24"] as Double }
        HomeTestSupport.waitFor { categoryTitles(shownList(home)).size == byChange.size }
        assertEquals(byChange, categoryTitles(shownList(home)))
        input.setText("smart")
        HomeTestSupport.waitFor { categoryTitles(shownList(home)) == listOf("Smart Contracts") }
        shownList(home).getChildAt(0).performClick()
        val opened = AppLauncher.nextStarted(activity)!!
        assertEquals(CategoryDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("smart-contracts", opened.getStringExtra("extra_key_category_id"))
        // a search that matches none shows the empty view, which goes with the rows
        val categories = home.pagerAdapter.getFragment(home.pager.currentItem) as com.fenmetix.crypto.category.fragment.HomeCategoriesFragment
        input.setText("no such category")
        HomeTestSupport.waitFor { categories.binding.emptyViewCategories.visibility == View.VISIBLE }
        assertEquals("No categories found", categories.binding.emptyViewCategories.findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
        input.setText("")
        HomeTestSupport.waitFor { categories.binding.emptyViewCategories.visibility == View.GONE }

        // back: first closes the search bar, then returns to the new home, turned on for the next start
        home.searchView.input.requestFocus()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, home.searchView.visibility)
        assertEquals(View.VISIBLE, home.searchButton.visibility)
        assertFalse(AppPreferences.isNewHomeEnabled())
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is NewHomeFragment)
        assertTrue(AppPreferences.isNewHomeEnabled())
    }
}
