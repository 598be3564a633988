package com.fentavio.peltedor

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** J51 from the app's start: the home page's story bar reads the stories server's groups and opening one marks it watched. */
@RunWith(RobolectricTestRunner::class)
class HomeStoryBarTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun storyBarShowsTheServersGroupsAndAnOpenedGroupGoesLast() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertTrue(home.currentFragment is NewHomeFragment)
        val bar = home.findViewById<PeltedorView>(R.id.story_view) // the config puts it at the top
        HomeTestSupport.waitFor { bar.groups.isNotEmpty() }

        // The premium-only group and the one whose end date passed are not shown; the pinned one leads.
        assertEquals(listOf("101", "102", "105"), bar.groups.map { it.uniqueId })
        assertEquals(listOf("Market recap", "New listings", "Shop"), bar.groups.map { it.title })
        assertEquals(android.view.View.VISIBLE, bar.visibility)
        assertEquals(android.view.View.GONE, home.findViewById<android.view.View>(R.id.second_story_view).visibility)

        // A link naming a group the bar does not hold is ignored.
        assertFalse(bar.showStoryGroup("999"))

        // Tapping "New listings" opens it: its ring turns seen and the server keeps it as watched.
        val list = bar.peltedorListView as RecyclerView
        list.measure(1080, 400); list.layout(0, 0, 1080, 400)
        val cell = (0 until list.childCount).map { list.getChildAt(it) }.first { it.contentDescription == "New listings" }
        cell.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(bar.groups.first { it.uniqueId == "102" }.seen)

        // Read again (after the watched mark, on the same queue), the watched group comes after the unwatched ones.
        bar.refresh()
        HomeTestSupport.waitFor { bar.groups.map { it.uniqueId } == listOf("101", "105", "102") }
    }
}
