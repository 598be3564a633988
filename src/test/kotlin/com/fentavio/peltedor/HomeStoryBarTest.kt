package com.fentavio.peltedor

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

/** From the app's start: the home page's story bar reads the stories server's groups and opening one marks it watched. */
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
        val home = StoryTestSupport.home()
        assertTrue(home.currentFragment is NewHomeFragment)
        // The bar the app's config places (top unless Config.peltedorPositionTop is false) is the one started.
        val bars = StoryTestSupport.bars(home)
        val bar = bars.first { it.groups.isNotEmpty() }

        // The premium-only group and the one whose end date passed are not shown; the pinned one leads.
        assertEquals(listOf("101", "102", "105"), bar.groups.map { it.uniqueId })
        assertEquals(listOf("Market recap", "New listings", "Shop"), bar.groups.map { it.title })
        assertEquals(android.view.View.VISIBLE, bar.visibility)
        assertEquals(android.view.View.GONE, bars.first { it !== bar }.visibility)

        // A link naming a group the bar does not hold is ignored.
        assertFalse(bar.showStoryGroup("999"))

        // Tapping "Market recap" opens its viewer on its first story; going back on the first story stays there.
        fun cell(title: String) = StoryTestSupport.cell(bar, title)
        cell("Market recap").performClick()
        ShadowLooper.idleMainLooper()
        val viewer = bar.viewer!!
        assertEquals("BTC week", viewer.storyTitle.toString())
        viewer.previous()
        assertEquals("BTC week", viewer.storyTitle.toString())
        // Its first story lasts 6 s, then the viewer moves on by itself; closed, the group counts as watched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(6_200))
        assertEquals("ETH week", viewer.storyTitle.toString())
        viewer.close()
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
        assertTrue(bar.groups.first { it.uniqueId == "101" }.seen)

        // "New listings" watched (7 s; the viewer then pages to "Shop", StoryGroupPagerTest) and closed: read again, it
        // comes after the unwatched "Shop". The wait stays well inside the 7 s: Robolectric also moves its clock 15 ms per
        // frame of any running animation, which at times added ~2 s.
        cell("New listings").performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Three new coins", bar.viewer!!.storyTitle.toString())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3_000))
        bar.viewer!!.close()
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
        bar.refresh()
        HomeTestSupport.waitFor { bar.groups.map { it.uniqueId } == listOf("101", "105", "102") }
    }

    @Test
    fun aStoriesLinkOpensItsGroupAndAnUnknownOneNothing() {
        fun barFrom(link: String): PeltedorView {
            AppLauncher.closeAll()
            val bars = StoryTestSupport.bars(StoryTestSupport.home(AppLauncher.launchIntent().setData(android.net.Uri.parse(link))))
            ShadowLooper.idleMainLooper()
            return bars.first { it.groups.isNotEmpty() }
        }
        // "New listings" opens on its first story as the home page starts.
        assertEquals("Three new coins", barFrom("https://links.example/peltedor?g=102").viewer!!.storyTitle.toString())
        assertEquals(null, barFrom("https://links.example/peltedor?g=999").viewer)
        // A story id ("s") opens the group on that story; an unknown one on the first.
        assertEquals("ETH week", barFrom("https://links.example/peltedor?g=101&s=1012").viewer!!.storyTitle.toString())
        assertEquals("BTC week", barFrom("https://links.example/peltedor?g=101&s=77").viewer!!.storyTitle.toString())
    }

    @Test
    fun aLoadWithNoGroupsShowsFourLoadingCellsUnlessItCameFromLocalData() {
        val bar = StoryTestSupport.bar()
        fun cells() = StoryTestSupport.cells(bar)
        assertEquals(3, cells().size)
        // A server load that brought no groups: four loading cells, which open nothing.
        app.peltedor.listeners.ProductListenerLambda(bar, 1)(emptyList<Any?>(), request.RequestType.PeltedorData, network.DataSource.Api, 5L)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(0, 4), listOf(bar.groups.size, cells().size))
        cells().first().performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
        // From local storage, no groups show no cells; the next server load brings the groups back.
        app.peltedor.listeners.ProductListenerLambda(bar, 1)(emptyList<Any?>(), request.RequestType.PeltedorLocalData, network.DataSource.Api, 5L)
        ShadowLooper.idleMainLooper()
        assertEquals(0, cells().size)
        bar.refresh()
        HomeTestSupport.waitFor { bar.groups.size == 3 }
        assertEquals(3, cells().size)
    }
}
