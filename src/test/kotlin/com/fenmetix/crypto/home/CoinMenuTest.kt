package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.KeyboardUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.main.HomeTabFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/** The long-press menu of a markets home coin row adds the coin to the favorites or removes it. */
@RunWith(RobolectricTestRunner::class)
class CoinMenuTest {

    private lateinit var activity: HomeActivity
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        // a fresh start: no favourites list fetched yet (a test before may have fetched one less than 3 s ago)
        com.fenmetix.crypto.managers.FavoritesManager.clearFavorites()
        // The device's favourites as the app's start loads them (none on the fresh stand-in).
        var loaded = false
        KeyboardUtils.refreshFavorites(false) { loaded = it }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        HomeTestSupport.waitFor { loaded }
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        HomeTestSupport.waitFor { row(0, "Bitcoin") != null }
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun favorites(): Set<String> {
        val device = "device:" + utils.AppPreferences.getUuid()
        return BackendStub.backend!!.accounts[device]?.favorites?.toSet() ?: emptySet()
    }

    /** The row named [name] in the list of tab [tab], if shown. */
    private fun row(tab: Int, name: String): View? {
        val list: RecyclerView = (home.pagerAdapter.getFragment(tab) as HomeTabFragment).recyclerView
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_first)?.text?.toString() == name }
    }

    /** Long-presses the row and returns its menu's first item title after tapping it. */
    private fun longPressAndTap(tab: Int, name: String): String {
        row(tab, name)!!.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = menu.menu.getItem(0)
        val title = item.title.toString()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        return title
    }

    @Test
    fun longPressAddsAndRemovesFavorite() {
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_layout)
        assertEquals("Add to favorites", longPressAndTap(0, "Bitcoin"))
        HomeTestSupport.waitFor { favorites() == setOf("bitcoin") }
        assertEquals("Add to favorites", longPressAndTap(0, "Ethereum"))
        HomeTestSupport.waitFor { favorites() == setOf("bitcoin", "ethereum") }

        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        HomeTestSupport.waitFor { row(1, "Bitcoin") != null && row(1, "Ethereum") != null }

        // pressed again (here in the favorites tab), the menu offers the removal
        assertEquals("Remove from favorites", longPressAndTap(1, "Bitcoin"))
        HomeTestSupport.waitFor { favorites() == setOf("ethereum") }
        HomeTestSupport.waitFor { row(1, "Bitcoin") == null && row(1, "Ethereum") != null }
        tabs.getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        row(0, "Bitcoin")!!.performLongClick()
        assertEquals("Add to favorites", ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0).title.toString())
    }

    /** The server refuses the change (down): the coin is taken back out of the favorites and the failure shown. */
    @Test
    fun failedAddIsUndone() {
        HomeTestSupport.withBackendDown {
            val toasts = ShadowToast.shownToastCount()
            assertEquals("Add to favorites", longPressAndTap(0, "Cardano"))
            // added at once, taken back out when the request fails
            assertTrue(KeyboardUtils.favoritesList.any { it.identifier == "cardano" })
            HomeTestSupport.waitFor { ShadowToast.shownToastCount() > toasts && KeyboardUtils.favoritesList.none { it.identifier == "cardano" } }
        }
        assertFalse("cardano" in favorites())
        row(0, "Cardano")!!.performLongClick()
        assertEquals("Add to favorites", ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0).title.toString())
    }
}
