package com.fenmetix.crypto.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class MarketsHomeSearchTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        com.fenmetix.crypto.managers.FavoritesManager.clearFavorites()
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.label_first)?.text?.toString() }
    }

    private fun list(home: HomeFragment, page: Int): RecyclerView =
        (home.pagerAdapter.getFragment(page) as com.fenmetix.crypto.home.main.HomeTabFragment).recyclerView

    /**
     * The markets home's search bar (HomeFragmentCallback mode 0) searches the tab on
     * screen only: text typed on the Favorites tab narrows the favourites, and the Coins tab keeps the list it had.
     */
    @Test
    fun searchNarrowsOnlyTheTabOnScreen() {
        val device = "device:" + utils.AppPreferences.getUuid()
        BackendStub.backend!!.accounts.getOrPut(device) { stubs.server.Account(device) }.favorites.addAll(listOf("cardano", "bitcoin"))
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val coins = BackendStub.backend!!.market.coins.size
        HomeTestSupport.waitFor { names(list(home, 0)).size == coins }

        activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        HomeTestSupport.waitFor { names(list(home, 1)).size == 2 }
        activity.findViewById<View>(R.id.action_fragment_home_search).performClick()
        (home.searchView.input as EditText).setText("car")
        HomeTestSupport.waitFor { names(list(home, 1)) == listOf("Cardano") }

        assertEquals(coins, names(list(home, 0)).size)
    }

    /**
     * Closing the markets home's search (the search bar's left icon while typing,
     * SearchClickListener kind 0 -> SearchActionHandler kind 2) reaches HomeFragmentCallback.onSearchDismissed mode 0:
     * the bar goes, the search button is back and the tab shows all its coins again. A cleared field shows them
     * again too, not the last search's answer.
     */
    @Test
    fun closingTheSearchShowsTheWholeTabAgain() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val coins = BackendStub.backend!!.market.coins.size
        HomeTestSupport.waitFor { names(list(home, 0)).size == coins }

        activity.findViewById<View>(R.id.action_fragment_home_search).performClick()
        // The server's answer to a search shows; clearing the field shows the whole tab again at once
        val input = home.searchView.input as EditText
        input.setText("coin")
        HomeTestSupport.waitFor { names(list(home, 0)).size == 5 }
        assertEquals(true, names(list(home, 0)).containsAll(listOf("Bitcoin", "USD Coin", "Dogecoin")))
        input.setText("")
        ShadowLooper.idleMainLooper()
        assertEquals(coins, names(list(home, 0)).size)
        input.setText("car")
        HomeTestSupport.waitFor { names(list(home, 0)) == listOf("Cardano") }
        home.searchView.leftIcon.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(View.GONE, home.searchView.visibility)
        assertEquals(View.VISIBLE, home.searchButton.visibility)
        HomeTestSupport.waitFor { names(list(home, 0)).size == coins }
    }
}
