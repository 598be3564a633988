/*
 * Checks how the Portfolio tab reacts to what the portfolio selection screen returns. Each result
 * is delivered by hand through shadowOf(home).receiveResult, against the intent that the select
 * button started. A cancelled result must leave the current tab selected. A pick made on a real
 * selection screen is copied over from that screen's finishing result code and intent, and the tab
 * strip and the total then switch to the picked portfolio. Both rounds use one home activity, and
 * the cancel round runs first.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Portfolio tab -> Portfolios: what the selection screen hands back goes through
 * PortfolioActivityResultHandler (kind 2): backing out keeps the selection, a picked portfolio becomes the page's.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioResultHandlerTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Reads the tab strip's buttons and expects exactly one of them to be selected; single throws
     * when none or several are, which fails the test.
     */
    private fun selectedTab(root: View) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.single { it.isSelected }.text.toString()
    }

    @Test
    fun aPortfolioPickedOnTheSelectionScreenBecomesThePagesSelection() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        val home = root.context as Activity
        val select = root.findViewById<Button>(R.id.select_portfolio_button)

        select.performClick()
        // A cancel with no data intent must change nothing, so All, the tab selected at start,
        // stays selected.
        shadowOf(home).receiveResult(AppLauncher.nextStarted(home)!!, Activity.RESULT_CANCELED, null)
        PortfolioTestSupport.awaitCalls()
        assertEquals("All", selectedTab(root))

        select.performClick()
        val pick = AppLauncher.nextStarted(home)!!
        val selection = PortfolioTestSupport.start(pick)
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        fun row(name: String): View? {
            // Measuring and laying out the list at a fixed 1080x1920 on every call makes the
            // RecyclerView create its visible rows, which the name search below needs.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() == name }
        }
        waitUntil { row("Savings") != null }
        row("Savings")!!.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        waitUntil { selection.isFinishing }
        // The selection screen's own result code and intent are handed over unchanged, so the
        // handler sees just what the tap on the Savings row produced.
        shadowOf(home).receiveResult(pick, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        waitForValue("Savings") { selectedTab(root) }
        // Savings holds only the 10 solana, so this total shows that the page now values the
        // picked portfolio alone.
        waitForValue("$1,485.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
    }
}
