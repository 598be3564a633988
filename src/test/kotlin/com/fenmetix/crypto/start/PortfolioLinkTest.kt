/*
 * Checks that a portfolio link opens the home screen on the Portfolio tab with that portfolio's
 * total, and that a link whose id matches no portfolio shows the combined total instead. The test
 * creates two portfolios through PortfolioTestSupport, follows the launch intent carrying the link
 * through splash into HomeActivity, then waits for the tab strip and the total text. startFresh
 * runs before each test and finish after it.
 */
package com.fenmetix.crypto.start

import android.net.Uri
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A portfolio/{id} link opens the Portfolio tab on that portfolio. */
@RunWith(RobolectricTestRunner::class)
class PortfolioLinkTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun homeFromLink(uri: String): HomeActivity {
        // The splash screen gets the link as intent data; the intent splash starts next is then
        // started as the home screen, and the !! fails the test if splash starts nothing.
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse(uri)))
        return PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
    }

    @Test
    fun aPortfolioLinkOpensThatPortfolio() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        val savings = portfolio("Savings")
        transaction(savings, "solana", "buy", 10.0, 100.0)

        // savings holds the id that portfolio("Savings") returned, so the link points at that
        // portfolio.
        var home = homeFromLink("https://fenmetix.example/portfolio/$savings")
        assertEquals(R.id.home_nav_portfolio, home.binding.bottomNavigation.selectedItemId)
        var root = home.findViewById<android.view.View>(R.id.content)
        waitForTabs(root, "All", "Main", "Savings")
        // Only the Savings total is expected here; the larger total checked below shows Main's
        // holding is counted too.
        waitForValue("$1,485.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }

        // an id no portfolio has: the tab shows all of them
        home = homeFromLink("https://fenmetix.example/portfolio/no-such-portfolio")
        // The second link starts a new HomeActivity, so its content root must be looked up again.
        root = home.findViewById(R.id.content)
        waitForTabs(root, "All", "Main", "Savings")
        waitForValue("$65,735.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
    }
}
