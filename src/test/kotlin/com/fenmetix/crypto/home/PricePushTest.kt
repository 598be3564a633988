package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.home.main.FavoritesFragment
import com.fenmetix.crypto.managers.FavoritesManager
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.start.AppLauncher
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class PricePushTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun names(list: RecyclerView): List<String> {
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.label_first)?.text?.toString() }
    }

    /**
     * Live prices: while the markets home's coins tab is shown, the backend's prices are pushed into the list
     * every 15 s (stale prices of two listed coins come back to the backend's) and the market cap into the home's
     * summary; a coin the backend does not know keeps its own price.
     */
    @Test
    fun pushedPricesReplaceStaleOnesInTheCoinsTab() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val tab = home.pagerAdapter.getFragment(0) as CoinsListFragment
        val coins = BackendStub.backend!!.market.coins.sortedBy { it.rank }
        HomeTestSupport.waitFor { names(tab.recyclerView).size == coins.size }
        // Another coin load (the tab's resume) may still be on its way: its answer replaces the cached coins
        // (CoinsManager.getCoinsSimple), which would drop the coin added below.
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()

        val map = CoinsManager.getInstance().getCoinsMap()
        map[coins[0].id]!!.setPriceUsd(1.5)
        map[coins[1].id]!!.setPriceUsd(2.5)
        val unknown = Coin("not-a-listed-coin").apply { setName("Unknown"); setSymbol("UNK"); setPriceUsd(7.0); setRank(9999) }
        map[unknown.identifier] = unknown
        home.marketCap = 0.0
        tab.applyCoinsList()
        ShadowLooper.idleMainLooper()
        assertEquals(coins.size + 1, names(tab.recyclerView).size)

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        HomeTestSupport.waitFor { map[coins[0].id]!!.getPriceUsd() == coins[0].price && map[coins[1].id]!!.getPriceUsd() == coins[1].price }
        assertEquals(coins.map { it.name } + "Unknown", names(tab.recyclerView))
        assertEquals(7.0, unknown.getPriceUsd(), 0.0)
        val market = BackendStub.backend!!.market.global()["marketCap"] as Double
        HomeTestSupport.waitFor { home.marketCap == market }
        assertTrue(home.marketCapValueLabel.text.isNotEmpty())
        map.remove(unknown.identifier)
    }

    /**
     * Live prices on the Favorites tab: the favourites' stale prices come back to the backend's with the next
     * push (no refetch: a coin added to the list here stays, shown once the push redraws the tab, with its own price).
     */
    @Test
    fun pushedPricesReplaceStaleOnesInTheFavoritesTab() {
        val device = "device:" + utils.AppPreferences.getUuid()
        BackendStub.backend!!.accounts.getOrPut(device) { stubs.server.Account(device) }.favorites.addAll(listOf("cardano", "bitcoin"))
        FavoritesManager.clearFavorites()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.home_tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val tab = home.pagerAdapter.getFragment(1) as FavoritesFragment
        HomeTestSupport.waitFor { names(tab.recyclerView).size == 2 }
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()

        val favorites = FavoritesManager.favorites.toList().onEach { it.setPriceUsd(1.5) }
        val unknown = Coin("not-a-listed-coin").apply { setName("Unknown"); setSymbol("UNK"); setPriceUsd(7.0); setRank(9999) }
        FavoritesManager.favorites.add(unknown)
        val market = BackendStub.backend!!.market.coins.associateBy { it.id }
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        HomeTestSupport.waitFor { favorites.all { it.getPriceUsd() == market[it.identifier]!!.price } && names(tab.recyclerView).size == 3 }
        assertEquals(7.0, unknown.getPriceUsd(), 0.0)
        assertTrue(unknown in FavoritesManager.favorites)
        FavoritesManager.clearFavorites()
    }
}
