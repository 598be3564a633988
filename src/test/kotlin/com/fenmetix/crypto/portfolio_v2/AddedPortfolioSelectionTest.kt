/*
 * Drives the portfolio selection screen under Robolectric, starting from the Portfolio tab's
 * select button and reading the rows of the list it shows. The add button is then clicked twice,
 * and each launched intent gets a result through the shadow activity. A cancelled result must
 * leave the rows unchanged even though a new portfolio now exists. An OK result carrying that
 * portfolio's id and type "personal" must add it to the list. PortfolioTestSupport resets state
 * before and after each test.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Portfolio tab -> Portfolios -> Add portfolio: what the add-portfolio screen hands back goes through the first
 * commit's SelectionCallback (mode 0): backing out changes nothing, a portfolio handed back is loaded and listed.
 */
@RunWith(RobolectricTestRunner::class)
class AddedPortfolioSelectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Measuring and laying out at a fixed exact size makes the RecyclerView bind its children
     * without a window; mapNotNull drops any child lacking a coin_card_label_three label.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() }
    }

    @Test
    fun theAddedPortfolioJoinsTheList() {
        portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        // The click only records the start; nextStarted returns that intent and start builds the
        // activity, so the cast fails if another screen was launched.
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioSelectionActivity
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        waitForValue(listOf("All", "Main")) { rows(list) }
        val add = selection.findViewById<Button>(R.id.alpha_view_select_portfolios_add_portfolio)

        add.performClick()
        val first = AppLauncher.nextStarted(selection)!!
        assertEquals(AddPortfolioActivity::class.java.name, first.component?.className)
        // made on the stand-in meanwhile; backing out of the add screen leaves the list as it was
        val id = portfolio("Cold wallet")
        // Pending work is drained before asserting, because a cancel gives no list change to wait
        // for.
        shadowOf(selection).receiveResult(first, Activity.RESULT_CANCELED, null)
        PortfolioTestSupport.awaitCalls()
        assertEquals(listOf("All", "Main"), rows(list))

        add.performClick()
        val second = AppLauncher.nextStarted(selection)!!
        // These extra keys and the "personal" value must match what the selection screen reads
        // from an OK result.
        shadowOf(selection).receiveResult(second, Activity.RESULT_OK, Intent()
            .putExtra("extra_key_portfolio_id", id).putExtra("extra_key_portfolio_selection_type", "personal"))
        // The new portfolio is expected after the existing rows, not re-sorted among them.
        waitForValue(listOf("All", "Main", "Cold wallet")) { rows(list) }
    }
}
