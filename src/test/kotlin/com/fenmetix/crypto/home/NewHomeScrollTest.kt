package com.fenmetix.crypto.home

import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewHomeScrollTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    /**
     * Scrolling the new home page (dispatch5 CallbackDispatcher 13 -> ScrollVisibilityListener) marks the trending
     * section seen once it comes into view.
     */
    @Test
    fun scrollingMarksASectionSeenOnceItShows() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val fragment = activity.currentFragment as NewHomeFragment
        val b = fragment.binding
        HomeTestSupport.idleUntil { false }
        // the sections above scroll in their share of the page: the coin tabs' pages keep theirs
        assertTrue(b.viewPager.height > 0)
        // nothing is marked before the page scrolls
        assertFalse(fragment.viewModel.hasTrackedTopSection)
        // the trending section (below the fold under Robolectric's 320x470 screen) is marked once scrolled into view
        b.scrollContent.scrollTo(0, b.topSection.top - b.scrollContent.height / 2)
        HomeTestSupport.idleUntil { fragment.viewModel.hasTrackedTopSection }
        assertTrue(fragment.viewModel.hasTrackedTopSection)
    }
}
