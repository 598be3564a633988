/*
 * Each case cold-starts the app with a link on the launch intent and follows the splash screen to
 * HomeActivity. It then inspects the fragment stack or the activity the home screen started. setUp
 * prepares the app through HomeTestSupport and resets the backend stub, so the exchange read in
 * the details case comes from fresh stub data. The three kinds of link run in sequence in one
 * test, each on a new home screen.
 */
package com.fenmetix.crypto.start

import android.net.Uri
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Discover links (MainViewModel.handleDeepLink -> HomeActivity's linked screens): discover_type opens the
 * discover groups page and from it its group's items, discover/{id} an item's details sheet; a type the backend
 * doesn't offer leaves the groups page open with no group started.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverLinkTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Drains the main looper so the link's handling has run before the caller looks at
        // fragments or started activities.
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun discoverLinksOpenTheirGroupOrItem() {
        for (type in listOf("exchanges", "categories")) {
            val home = homeFromLink("https://fenmetix.example/discover_type/$type")
            assertTrue(home.supportFragmentManager.fragments.last() is DiscoverGroupsFragment)
            // The items screen hasn't been started yet when homeFromLink returns, so the test
            // polls for a started activity before reading it.
            HomeTestSupport.waitFor { org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null }
            val started = AppLauncher.nextStarted(home)!!
            assertEquals(DiscoverItemsByTypeActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getParcelableExtra<DiscoverGroupModel>("extra_key_discover_group_item")!!.type)
        }

        // The first exchange the stub lists supplies both the id for the link and the title the
        // sheet must show.
        val name = BackendStub.backend!!.market.exchanges.first()["name"].asString
        val id = BackendStub.backend!!.market.exchanges.first()["id"].asString
        // The path segment joins the kind and the id as exchange-<id>.
        val home = homeFromLink("https://fenmetix.example/discover/exchange-$id")
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single()
        // The title is filled only once the item's details arrive, so the check polls instead of
        // reading once.
        HomeTestSupport.waitFor { sheet.view?.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == name }

        // a group the backend doesn't offer: the groups page stays, nothing more opens
        val unknown = homeFromLink("https://fenmetix.example/discover_type/no_such_group")
        val groups = unknown.supportFragmentManager.fragments.last() as DiscoverGroupsFragment
        val list = groups.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.discover_groups_list)
        // At least two group rows show the page has loaded its groups, so any group-start reaction
        // to the unknown type would have had its chance before the check below.
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        ShadowLooper.idleMainLooper()
        assertNull(AppLauncher.nextStarted(unknown))
    }
}
