/*
 * Drives the history filter sheet through a coin pick under Robolectric. A seeded transaction
 * fills the history list, and the filter screen is built from the intent the history page started
 * for a result. The picker's answer is fed back through the screen's shadow, with the main looper
 * idled after each step so posted UI work lands before the asserts. A cancelled pick must change
 * nothing, a returned coin must show its symbol and enable apply, and apply must return a filter
 * model holding the coin.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The history filter's coin row: the picker's answer comes back through chart.ui.CallbackAdapter kind 6. */
@RunWith(RobolectricTestRunner::class)
class HistoryFilterCoinTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun pickedCoinJoinsTheFilter() {
        transaction(portfolio("Main"), "ethereum", "buy", 2.0, 2500.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        // One buy gives the history list exactly one row, so waiting for it means the page has
        // loaded before the filter is opened.
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 1 }
        root.findViewById<View>(R.id.clearButton).performClick()
        val request = shadowOf(root.context as Activity).nextStartedActivityForResult
        // Robolectric only records started activities, so the filter screen is built here from the
        // captured request's intent and sees the extras the history page sent.
        val screen = PortfolioTestSupport.build(PortfolioHistoryFilterActivity::class.java, request.intent)
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is a DialogFragment found by its tag once the looper is idle; requireView
        // fails the test if its view was never created.
        val sheet = (screen.supportFragmentManager.findFragmentByTag(PortfolioHistoryFilterActivity.SHEET_TAG) as DialogFragment).requireView()
        val apply = sheet.findViewById<Button>(R.id.btn_portfolio_history_filter)
        // With no coin chosen, apply stays disabled.
        assertFalse(apply.isEnabled)

        sheet.findViewById<View>(R.id.row_portfolio_history_coin).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectCurrencyActivity::class.java.name, pick.intent.component?.className)
        // A cancelled pick leaves the filter as it was
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(apply.isEnabled)

        sheet.findViewById<View>(R.id.row_portfolio_history_coin).performClick()
        val again = shadowOf(screen).nextStartedActivityForResult
        val coin = Coin("ethereum").apply { symbol = "ETH" }
        // This answer carries a Coin with identifier "ethereum" and symbol "ETH": the sheet shows
        // the symbol, while the returned model keeps the identifier, as the last assert checks.
        shadowOf(screen).receiveResult(again.intent, Activity.RESULT_OK, Intent().putExtra(SelectCurrencyActivity.EXTRA_CURRENCY, coin))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ETH", sheet.findViewById<TextView>(R.id.tv_portfolio_history_coin_symbol).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.btn_portfolio_history_reset).visibility)
        assertTrue(apply.isEnabled)

        apply.performClick()
        // Apply puts the filter model into the screen's result intent under
        // "extra_key_filter_model".
        val returned = shadowOf(screen).resultIntent.getParcelableExtra("extra_key_filter_model", PortfolioHistoryFilterModel::class.java)
        assertEquals("ethereum", returned?.coin?.identifier)
    }
}
