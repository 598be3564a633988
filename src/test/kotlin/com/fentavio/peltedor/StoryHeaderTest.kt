package com.fentavio.peltedor

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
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

/** An opened story group shows the story header (PeltedorHeaderContainer): title, avatar, a segment per story, close. */
@RunWith(RobolectricTestRunner::class)
class StoryHeaderTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun openedGroupShowsItsHeaderAndItsCloseButtonEndsIt() {
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")

        // The header's own layout: the story's title, the group's avatar in the icon container, one segment per story.
        val header = viewer.header.container
        assertEquals("BTC week", header.findViewById<TextView>(R.id.st_title).text.toString())
        assertTrue(header.findViewById<FrameLayout>(R.id.st_icon_container).childCount > 0)
        assertEquals(bar.groups.first { it.uniqueId == "101" }.stories.size, header.findViewById<LinearLayout>(R.id.st_header_layout).childCount)

        // The next story's title replaces it in the same header.
        viewer.next()
        ShadowLooper.idleMainLooper()
        assertEquals("ETH week", header.findViewById<TextView>(R.id.st_title).text.toString())

        // Its close button ends the group.
        header.findViewById<android.view.View>(R.id.st_close_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, bar.viewer)
    }

    @Test
    fun sponsoredGroupsLabelOpensItsSponsorSheet() {
        val bar = StoryTestSupport.bar()
        // A group without sponsor data shows no label.
        assertEquals(android.view.View.GONE, StoryTestSupport.openGroup(bar, "Market recap").header.headerView.binding.sponsoredLayout.visibility)
        bar.viewer!!.header.headerView.binding.closeButton.performClick()
        ShadowLooper.idleMainLooper()
        // The sponsored group's header shows its tag; a tap opens StorySheet (DispatchClickListener 10).
        val label = StoryTestSupport.openGroup(bar, "New listings").header.headerView.binding
        assertEquals("Partner", (label.sponsoredText as TextView).text.toString())
        label.sponsoredLayout.performClick()
        ShadowLooper.idleMainLooper()
        val texts = (org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.content) as android.view.ViewGroup)
            .let { (it.getChildAt(0) as LinearLayout) }.let { box -> (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("Partner", "New listings are brought to you by an exchange partner."), texts)
    }
}
