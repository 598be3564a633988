package com.fentavio.peltedor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.reels.GroupBadgeView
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

/** The story bar's groups carry their badges (GroupBadgeView): a countdown by its template, a fixed text, or none. */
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
        val cells = StoryTestSupport.cells(StoryTestSupport.bar())
        fun badge(title: String): GroupBadgeView = (cells.first { it.contentDescription == title } as ViewGroup).getChildAt(1) as GroupBadgeView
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
