/*
 * Checks that a screen-capture event on the Portfolio tab offers PortfolioFlipHelperFragment only
 * once. Two portfolios are created through the api helper, so the tab shows All plus both names.
 * The screenshot callback held by ScreenCaptureState is then invoked directly. Tapping btnTick
 * must store KEY_HIDE_BALANCES_BY_FLIP as true and remove the sheet. A later capture must add no
 * sheet, and shouldShow must report false.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.AppPreferences
import app.analytics.ScreenCaptureState
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A screenshot of the Portfolio tab offers the flip-balance helper once; "Enable" turns hiding by flip on. */
@RunWith(RobolectricTestRunner::class)
class FlipHelperTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Counting only fragments that are still added makes the zero-count checks reflect dismissal.
     */
    private fun helpers(home: FragmentActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<PortfolioFlipHelperFragment>().filter { it.isAdded }

    @Test
    fun aScreenshotOffersTheFlipHelperOnceAndEnableTurnsItOn() {
        api("POST", "v5/portfolios", """{"name":"Long term"}""")
        api("POST", "v5/portfolios", """{"name":"Trading"}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as FragmentActivity
        waitForTabs(root, "All", "Long term", "Trading")

        // The !! fails the test if opening the tab registered no screenshot callback.
        ScreenCaptureState.callback!!.onScreenCaptured() // the system reports a screenshot of the tab
        waitUntil { helpers(home).size == 1 }
        val sheet = helpers(home).single()
        assertNotNull(sheet.requireView().background) // the sheet's frame is transparent: the content draws its own
        sheet.requireView().findViewById<View>(R.id.btnTick).performClick()
        // Running the main looper applies the click's effects before the preference and fragment
        // count are read.
        ShadowLooper.idleMainLooper()
        assertTrue(AppPreferences.sharedPreferences.getBoolean("KEY_HIDE_BALANCES_BY_FLIP", false))
        assertEquals(0, helpers(home).size)

        // Another screenshot a while later: the helper isn't offered again
        Thread.sleep(1100)
        // Real time passes before this second capture; the idle that follows runs any work it
        // posts, so a zero count means no sheet was added.
        ScreenCaptureState.callback!!.onScreenCaptured()
        ShadowLooper.idleMainLooper()
        assertEquals(0, helpers(home).size)
        // This shows the shown-once state is recorded, beyond the sheet merely being absent now.
        assertFalse(PortfolioFlipHelperFragment.shouldShow())
    }
}
