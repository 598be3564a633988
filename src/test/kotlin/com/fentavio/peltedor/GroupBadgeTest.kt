package com.fentavio.peltedor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.reels.GroupBadgeView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/** J51: the story bar's groups carry their badges (first commit's GroupBadgeView): a countdown by its template, a fixed text, or none. */
@RunWith(RobolectricTestRunner::class)
class GroupBadgeTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun groupsShowTheirBadges() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val bars = listOf(home.findViewById<PeltedorView>(R.id.story_view), home.findViewById<PeltedorView>(R.id.second_story_view))
        HomeTestSupport.waitFor { bars.any { it.groups.isNotEmpty() } }
        val list = bars.first { it.groups.isNotEmpty() }.peltedorListView as RecyclerView
        list.measure(1080, 400); list.layout(0, 0, 1080, 400)
        fun badge(title: String): GroupBadgeView =
            ((0 until list.childCount).map { list.getChildAt(it) }.first { it.contentDescription == title } as ViewGroup).getChildAt(1) as GroupBadgeView
        fun label(b: GroupBadgeView) = (0 until b.childCount).map { b.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString()

        // "Market recap" counts down to its end by its template; "Shop" shows its fixed text.
        assertEquals(View.VISIBLE, badge("Market recap").visibility)
        assertTrue(label(badge("Market recap")), Regex("\\d+ days left").matches(label(badge("Market recap"))))
        assertEquals("SALE", label(badge("Shop")))
        // A group without a badge has none.
        assertEquals(View.INVISIBLE, badge("New listings").visibility)
        assertEquals(0, badge("New listings").childCount)
    }
}
