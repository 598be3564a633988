/*
 * Starts the app from the launch intent into HomeActivity and checks the new home's discover
 * section, which comes from the page's view model. The outer list holds a header row and a row
 * whose nested horizontal list carries the group's cards. The test waits for each adapter to fill,
 * then measures and lays out the outer list again so that its rows exist as child views before it
 * reads them. A card click must add a details sheet to the page's child fragments, and the
 * header's see-all must push the groups screen onto the activity's fragments.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** The new home's discover group lists its items; an item opens its details sheet over the page, the header Discover. */
@RunWith(RobolectricTestRunner::class)
class NewHomeDiscoverTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun discoverItemsOpenTheirDetails() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val page = home.currentFragment as NewHomeFragment
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_discover)
        // Two adapter items are expected: the section header at position 0 and the row of cards at
        // position 1. The child lookups below rely on that order.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // RecyclerView creates child views only for rows it has laid out, so a tall layout makes
        // both rows reachable through getChildAt.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val group = page.viewModel.discoverHome.value!!
        assertEquals(group.title, list.getChildAt(0).findViewById<TextView>(R.id.discover_section_title).text.toString())
        // the items' row is a horizontal list of cards (MultiItemViewHolder kind 8): its adapter holds them all
        val rows = list.getChildAt(1).findViewById<RecyclerView>(R.id.recyclerView)
        HomeTestSupport.waitFor { rows.adapter?.itemCount == group.items.size }
        // At least two cards are needed, because the click below targets the second one.
        assertTrue(group.items.size > 1)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)

        // The second item opens its details sheet over the page
        rows.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        // single() fails if the click added no sheet or more than one.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single()
        assertEquals(group.items[1].id, sheet.requireArguments().getString("extra_key_discover_id"))
        assertEquals("home", sheet.requireArguments().getString("source"))
        // dismissNow removes the sheet at once, so the header click below runs against the page
        // alone.
        sheet.dismissNow()

        // The group's header opens Discover itself
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).findViewById<View>(R.id.discover_section_see_all).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.supportFragmentManager.fragments.last() is DiscoverGroupsFragment)
    }
}
