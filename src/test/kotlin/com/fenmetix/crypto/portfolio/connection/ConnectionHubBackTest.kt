/*
 * Starts the connection hub straight from its intent for the "kraken" exchange, with no exchange
 * page in front, and checks that clicking the left action view of the hub's DescAppActionBar
 * finishes the activity. The test waits for a fragment view first, so the click lands on a hub
 * that has built its page.
 */
package com.fenmetix.crypto.portfolio.connection

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.DescAppActionBar
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The connection hub's described bar: its back arrow (LambdaDispatcher kind 6) leaves the hub. */
@RunWith(RobolectricTestRunner::class)
class ConnectionHubBackTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun theBarsBackArrowClosesTheHub() {
        val hub = PortfolioTestSupport.start(
            NewConnectionActivity.createIntent(RuntimeEnvironment.getApplication(), "kraken", null, false)
        ) as NewConnectionActivity
        // Polls until some fragment in the hub has a view, which is taken as the sign that the
        // page and its bar are in place before the click.
        AppLauncher.idleUntil { hub.supportFragmentManager.fragments.any { it.view != null } }
        assertFalse(hub.isFinishing)
        hub.findViewById<DescAppActionBar>(R.id.actionBar).actionBar.leftActionView.performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        assertTrue(hub.isFinishing)
    }
}
