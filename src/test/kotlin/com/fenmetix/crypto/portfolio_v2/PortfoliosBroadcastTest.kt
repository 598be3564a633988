package com.fenmetix.crypto.portfolio_v2

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "portfolios_broadcast" reaches the Portfolio tab through MultiActionReceiver type 20 and PortfoliosMainFragmentAction. */
@RunWith(RobolectricTestRunner::class)
class PortfoliosBroadcastTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun selectedTab(root: android.view.View) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.filter { it.isSelected }.map { it.text.toString() }
    }

    @Test
    fun portfoliosChangedElsewhereReachTheTab() {
        portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        val home = root.context as HomeActivity

        // A portfolio made elsewhere, then the reload with loading the More tab asks for after a sign-in:
        // the tab loads the portfolios again and lists it
        val second = portfolio("Second")
        home.sendBroadcast(Intent("portfolios_broadcast").putExtra("extra_key_update_with_loading", true))
        waitForTabs(root, "All", "Main", "Second")

        // A portfolio named in the broadcast becomes the tab's selection
        home.sendBroadcast(Intent("portfolios_broadcast").putExtra("extra_key_portfolio_id", second))
        waitForValue(listOf("Second")) { selectedTab(root) }

        // Balances hidden from the settings: the tab redraws its total hidden, without a reload
        AppPreferences.setHideBalance(true)
        home.onHideChanged(true)
        waitForValue("*****") { root.findViewById<TextView>(R.id.total_value).text.toString() }
    }
}
