/*
 * Drives HomeActivity's new home page: the top coin list on the launcher start, pull-to-refresh,
 * the favorites tab, the server's extra coin-list tab, and a backend that cannot be reached. Most
 * tests open the activity from the launch intent through the splash's next started intent. They
 * wait with HomeTestSupport until an adapter fills, then measure and lay out the list at a tall
 * size so that each bound row is a child view. rows reads each row's rank and name back from those
 * children. Refresh is started by calling the layout's stored OnRefreshListener directly instead
 * of by a drag gesture.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simform.refresh.SSPullToRefreshLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewHomeFragmentTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    /**
     * Covers only rows that exist as children, so callers lay the list out first. Each pair is
     * (rank text, name text), in on-screen order.
     */
    private fun rows(list: RecyclerView): List<Pair<String, String>> = (0 until list.childCount).map {
        val row = list.getChildAt(it)
        row.findViewById<TextView>(R.id.label_coin_rank).text.toString() to row.findViewById<TextView>(R.id.label_coin_name).text.toString()
    }

    /** From the launcher, the Main tab's new home page lists the backend's top coins by rank; pull-to-refresh reloads them. */
    @Test
    fun homePageShowsTopCoinsAndRefreshes() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertTrue(activity.currentFragment is NewHomeFragment)
        // The list view may not exist until the page has inflated, hence the null-safe lookup and
        // 0 as the fallback count.
        HomeTestSupport.idleUntil { (activity.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)

        // The page is expected to show exactly 20 top coins.
        assertEquals(20, list.adapter!!.itemCount)
        val shown = rows(list)
        assertEquals("1" to "Bitcoin", shown[0])
        // Ranks must run 1, 2, 3, … without gaps across the shown rows; for 20 rows that is "1" to
        // "20" in order.
        assertEquals((1..shown.size).map { it.toString() }, shown.map { it.first })
        val price = list.getChildAt(0).findViewById<TextView>(R.id.label_coin_price).text.toString()
        assertTrue(price, price.startsWith("$"))

        val swipe = activity.findViewById<SSPullToRefreshLayout>(R.id.swipe_refresh_layout)
        swipe.setRefreshing(true)
        // The listener is read from the declared field named listener through reflection, so that
        // onRefresh can be called without a touch gesture.
        val listener = SSPullToRefreshLayout::class.java.getDeclaredField("listener").apply { isAccessible = true }
        (listener.get(swipe) as SSPullToRefreshLayout.OnRefreshListener).onRefresh()
        // The spinner turning off is the signal that the reload finished; the count is then
        // checked to be 20 again.
        HomeTestSupport.idleUntil { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
        assertEquals(20, list.adapter!!.itemCount)
    }

    /** The favorites tab lists the coins the backend keeps as this device's favorites; none shows the placeholder. */
    @Test
    fun favoritesTabShowsDeviceFavoritesOrPlaceholder() {
        // Resetting first makes the device account start with no favorites, so the placeholder
        // shows.
        stubs.server.BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.coins_tab_layout)
        tabs.getTabAt(1)!!.select()
        HomeTestSupport.idleUntil { activity.findViewById<android.view.View>(R.id.layout_no_favorites)?.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.layout_no_favorites).visibility)

        // The backend keys this device's account as "device:" followed by the app's stored UUID.
        val account = stubs.server.BackendStub.backend!!.accounts.getValue("device:" + utils.AppPreferences.getUuid())
        account.favorites.addAll(listOf("solana", "ethereum"))
        // Switching to another tab and back makes the favorites tab show again after the backend's
        // list changed.
        tabs.getTabAt(0)!!.select()
        HomeTestSupport.idleUntil { false }
        tabs.getTabAt(1)!!.select()
        HomeTestSupport.idleUntil { (activity.findViewById<RecyclerView>(R.id.recycler_favorites_coins)?.adapter?.itemCount ?: 0) == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_favorites_coins)
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        // The order must match the order the favorites were added: Solana, then Ethereum.
        assertEquals(listOf("Solana", "Ethereum"), rows(list).map { it.second })
        // Once favorites exist, the placeholder must be hidden.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.layout_no_favorites).visibility)
    }

    /**
     * With the backend unreachable the page stays empty, and a pull-to-refresh still ends its spinner; once the
     * backend is back, a pull-to-refresh (NewHomeActionProvider 0) loads the top coins from it.
     */
    @Test
    fun unreachableBackendKeepsPageAndEndsRefresh() {
        lateinit var swipe: SSPullToRefreshLayout
        lateinit var list: RecyclerView
        val listener = SSPullToRefreshLayout::class.java.getDeclaredField("listener").apply { isAccessible = true }
        // Everything inside this block runs while the backend cannot be reached. The page is
        // hosted directly, with no launcher step.
        HomeTestSupport.withBackendDown {
            val activity = HomeTestSupport.host(NewHomeFragment())
            HomeTestSupport.idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins) != null }
            list = activity.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
            swipe = activity.findViewById<SSPullToRefreshLayout>(R.id.swipe_refresh_layout)
            (listener.get(swipe) as SSPullToRefreshLayout.OnRefreshListener).onRefresh()
            assertTrue(swipe.isRefreshing)
            HomeTestSupport.idleUntil { !swipe.isRefreshing }
            assertFalse(swipe.isRefreshing)
            // No coins loaded, so the list stays empty rather than showing an error row.
            assertEquals(0, list.adapter!!.itemCount)
        }
        // with the backend back, a pull loads the list (pulled again while a request of the down phase is still failing)
        HomeTestSupport.waitFor {
            if (!swipe.isRefreshing && list.adapter!!.itemCount == 0) (listener.get(swipe) as SSPullToRefreshLayout.OnRefreshListener).onRefresh()
            list.adapter!!.itemCount > 0
        }
        // A successful reload gives the full 20 coins.
        assertEquals(20, list.adapter!!.itemCount)
    }

    /** The server's coin list tab ("Top gainers") lists the stand-in's best 24h changes, highest first. */
    @Test
    fun extraCoinListTabShowsTheServersCoins() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.coins_tab_layout)
        // The server's extra tabs come after the built-in ones, so the fourth tab, at index 3, is
        // the first extra.
        HomeTestSupport.waitFor { tabs.tabCount >= 4 }
        assertEquals("Top gainers", tabs.getTabAt(3)!!.text)
        tabs.getTabAt(3)!!.select()
        HomeTestSupport.waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_new_home_additional_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_new_home_additional_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        // The expected names are the backend's 10 coins with the highest change24h, highest first.
        val gainers = stubs.server.BackendStub.backend!!.market.coins.sortedByDescending { it.change24h }.take(10).map { it.name }
        assertEquals(gainers, rows(list).map { it.second })
        // With the backend's data, the top gainer is Dogecoin.
        assertEquals("Dogecoin", rows(list).first().second)
    }

    /** Leaving the Main tab and coming back makes the server's extra tabs again (NewHomeEventHandler kind 14), once each. */
    @Test
    fun extraTabsComeBackOnceAfterLeavingMainTab() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        fun titles(): List<String> {
            val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.coins_tab_layout) ?: return emptyList()
            return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        }
        HomeTestSupport.waitFor { "Top gainers" in titles() }
        val first = titles()
        // Choosing the More item replaces the new home, so coming back builds the page and its
        // tabs anew.
        activity.binding.bottomNavigation.selectedItemId = R.id.home_nav_more
        HomeTestSupport.waitFor { activity.currentFragment !is NewHomeFragment }
        activity.binding.bottomNavigation.selectedItemId = R.id.home_nav_main
        // Waits until the rebuilt tab titles equal the first list in full, order included.
        HomeTestSupport.waitFor { activity.currentFragment is NewHomeFragment && titles() == first }
        // The extra tab must appear once, not once per visit to the Main tab.
        assertEquals(1, titles().count { it == "Top gainers" })
        // The remade coin list tab lists the server's coins again
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.coins_tab_layout)
        // The tab is looked up by its title's position, since the extra tab follows the built-in
        // ones.
        tabs.getTabAt(first.indexOf("Top gainers"))!!.select()
        // The page as a screen lays it out
        val pager = (activity.currentFragment as NewHomeFragment).binding.viewPager
        // Exact 1080 by 1600 specs size the pager like a screen, so the selected tab's list gets
        // laid out and its adapter fills.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1600)
        // The remade tab must again hold the server's 10 coins.
        HomeTestSupport.waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_new_home_additional_coins)?.adapter?.itemCount ?: 0) == 10 }
    }
}
