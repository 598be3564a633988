/*
 * Checks the footer of the links screen. Main already has one link, made through the api, and a
 * click on the footer adds a second link that covers all assets. The screen is reached from the
 * Portfolio tab's share button, and the new link is checked both in the screen's adapter and in
 * what the api returns.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareLinkFooterTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * On the links screen (Portfolio tab -> Share), the list's footer makes a link of all the account's assets
     * (DispatchClickListener kind 25: its spinner shows until the answer, the new link joins the list).
     */
    @Test
    fun theFooterMakesAnAccountWideLink() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        // Making Main's link beforehand means the list starts with exactly one item, so the
        // footer's link becomes the second, at index 1.
        api("POST", "v3/portfolios/public/links", """{"connectionId":"$main","hideBalance":false}""")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.share_button).performClick()
        // AppLauncher.nextStarted gives the intent the share button started, and start builds the
        // links screen from it.
        val sharing = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as DorleLorActivity
        val list = sharing.findViewById<RecyclerView>(R.id.link_list)
        // header, the portfolio's link, footer
        waitUntil { sharing.getAdapter().items.size == 1 && list.childCount == 3 }
        assertEquals(3, list.childCount)

        val footer = list.getChildAt(2)
        // The spinner is checked right after the click, before the answer arrives, and again at
        // the end, when it must be gone.
        footer.performClick()
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.load_more_progress).visibility)
        waitUntil { sharing.getAdapter().items.size == 2 }
        assertEquals(2, sharing.getAdapter().items.size)

        // Index 1 of the api's list is the link the footer made: its connectionId is all_assets
        // and it hides balances, although Main's link was made with hideBalance false.
        val made = JSONArray(api("GET", "v2/portfolios/public/links")).getJSONObject(1)
        assertEquals("all_assets", made.getString("connectionId"))
        assertTrue(made.getBoolean("hideBalances"))
        assertEquals(made.getString("url"), sharing.getAdapter().items[1].url)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.load_more_progress).visibility)
    }
}
