/*
 * Tests the portfolio history screen: the rows listed for one portfolio or for All, the search
 * from typed text, the plain and search empty states, the day grouping made by
 * PortfolioHistoryViewModel, and the filter screen's type, date and coin pages. The helpers shown,
 * assertRows and assertRowCount read the row titles only once every adapter item has a view and
 * poll with waitForValue until they match, so an earlier response cannot pass the check. Filters
 * open PortfolioHistoryFilterActivity through the clear button's start-for-result, build it from
 * that intent, work its sheet, and pass its result back to the tab's activity with receiveResult.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import android.widget.CheckBox
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionHistoryTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** The history's rows as shown (null while the list is not laid out). */
    private fun shown(root: View): List<String>? = root.findViewById<RecyclerView?>(R.id.listView)
        ?.takeIf { it.childCount == it.adapter?.itemCount }
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.transaction_title).text.toString() } }

    /** Waits until the history shows exactly [expected] (the answer for the latest request, not an earlier one). */
    private fun assertRows(root: View, vararg expected: String) = waitForValue(expected.toList()) { shown(root) }

    /**
     * shown returns null until the list is laid out, which keeps waitForValue polling instead of
     * comparing against a missing count.
     */
    private fun assertRowCount(root: View, count: Int) = waitForValue(count) { shown(root)?.size }

    @Test
    fun historyListsTheSelectedPortfoliosTransactionsNewestFirst() {
        // One day in milliseconds: 24 × 60 × 60 × 1,000 = 86,400,000.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 3 * day)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now - 2 * day)
        transaction(main, "ethereum", "sell", 1.0, 3500.0, now - day)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0, now)
        // The "Whale" portfolio is not among the tabs waited for, and its bitcoin must not appear
        // under All.
        transaction(portfolio("Whale", "watch"), "bitcoin", "buy", 1.0, 30000.0, now)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        // Newest first: the sell a day back, the ethereum buy two days back, the bitcoin buy three
        // days back.
        assertRows(root, "Sell 1 ETH", "Buy 2 ETH", "Buy 1 BTC")

        // Back on the tab, "All" of my portfolios: the watchlist's bitcoin is not among them
        // (the history's views carry its Hilt base's fragment context, which wraps the activity)
        generateSequence(root.findViewById<View>(R.id.listView).context) { (it as? android.content.ContextWrapper)?.baseContext }
            .filterIsInstance<android.app.Activity>().first().onBackPressed()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "All")
        root.findViewById<Button>(R.id.history_button).performClick()
        // Under All, the Savings solana buy dated now comes first, and the Whale bitcoin is
        // absent.
        assertRows(root, "Buy 10 SOL", "Sell 1 ETH", "Buy 2 ETH", "Buy 1 BTC")
    }

    @Test
    fun aTypedSearchKeepsTheTransactionsOfMatchingCoins() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(main, "ethereum", "buy", 2.0, 2500.0)
        transaction(main, "ethereum", "sell", 1.0, 3500.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        assertRowCount(root, 3)
        val search = root.findViewById<com.fenmetix.crypto.search_bar.CSSearchView>(R.id.searchView).input
        // The reload shows its progress for half a second before asking the server
        fun type(text: String) = search.setText(text).also { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) }

        // The text goes to the server as the request's search (by symbol or name, any case)
        type("ethereum")
        // Only the two ethereum transactions match the text.
        assertRows(root, "Sell 1 ETH", "Buy 2 ETH")
        // A coin the portfolio never traded leaves nothing to show
        type("sol")
        // Zero shown rows is waited for before the empty states are checked.
        waitForValue(0) { shown(root)?.size }
        // The callback kind 8: the search-empty state, not the plain empty one
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.errorView).visibility)
        assertEquals("No transactions match your search", root.findViewById<com.fenmetix.crypto.empty_view.EmptyStateView>(R.id.errorView).binding.tvEmptyViewTitle.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.emptyView).visibility)
        // Cleared: the whole history again
        type("")
        assertRows(root, "Sell 1 ETH", "Buy 2 ETH", "Buy 1 BTC")
    }

    /** The callback kind 8 with nothing to show and no search or filter that could be the cause. */
    @Test
    fun anEmptyHistoryShowsItsEmptyStateWithoutSearchOrFilter() {
        portfolio("Main")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<View?>(R.id.emptyView)?.visibility == View.VISIBLE }
        // With no transactions, the plain empty state shows while the search empty state, the
        // search field and the filter button are all hidden.
        assertEquals("No transactions", root.findViewById<com.fenmetix.crypto.empty_view.EmptyStateView>(R.id.emptyView).binding.tvEmptyViewTitle.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.errorView).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.searchView).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.clearButton).visibility)
    }

    @Test
    fun historyPagesAreGroupedByDayThroughItsViewModel() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val main = portfolio("Main")
        // The solana buy is one second after the bitcoin buy, so it is listed before it, and the
        // ethereum buy dated now comes first.
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 2 * day)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now)
        transaction(main, "solana", "buy", 10.0, 100.0, now - 2 * day + 1000)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        assertRows(root, "Buy 2 ETH", "Buy 10 SOL", "Buy 1 BTC")

        // The PortfolioHistoryViewModel made the page: a header per day, newest day first
        val activity = generateSequence(root.findViewById<View>(R.id.listView).context) { (it as? android.content.ContextWrapper)?.baseContext }
            .filterIsInstance<androidx.fragment.app.FragmentActivity>().first()
        val history = activity.supportFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment>().single()
        // A ViewModelProvider built on the history fragment returns that fragment's stored view
        // model, so these are the items it made.
        val items = androidx.lifecycle.ViewModelProvider(history)[app.portfolio3.PortfolioHistoryViewModel::class.java].items.value.orEmpty()
        // Header dates are compared in US medium date format; the two headers are today and two
        // days back.
        val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, java.util.Locale.US)
        assertEquals(listOf(format.format(java.util.Date(now)), format.format(java.util.Date(now - 2 * day))),
            items.filterIsInstance<app.portfolio.model.HistoryDateModel>().map { it.date })
        // Today's group holds the ethereum buy alone and the older group holds the solana and
        // bitcoin buys, giving counts 1 and 2.
        assertEquals(listOf(1, 2), items.filterIsInstance<app.portfolio.model.PortfolioHistoryModel>().map { it.transactions.size })
    }

    /** The filter screen's sheet (the pages) for the history's request. */
    private fun openFilter(root: View): Pair<PortfolioHistoryFilterActivity, View> {
        // The clear button starts the filter screen for a result; the screen is built from that
        // recorded intent, and the main looper is idled so its sheet is added before lookup.
        root.findViewById<View>(R.id.clearButton).performClick()
        val request = shadowOf(root.context as Activity).nextStartedActivityForResult
        val screen = PortfolioTestSupport.build(PortfolioHistoryFilterActivity::class.java, request.intent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag(PortfolioHistoryFilterActivity.SHEET_TAG) as DialogFragment
        return screen to sheet.requireView()
    }

    @Test
    fun filterKeepsTheChosenTransactionTypes() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(main, "ethereum", "buy", 2.0, 2500.0)
        transaction(main, "ethereum", "sell", 1.0, 3500.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        assertRowCount(root, 3)

        val (screen, sheet) = openFilter(root)
        // Nothing changed yet, so there is nothing to apply
        assertFalse(sheet.findViewById<Button>(R.id.btn_portfolio_history_filter).isEnabled)
        sheet.findViewById<View>(R.id.row_portfolio_history_types).performClick()
        // The page opens once the types have come (v7/transactions/types)
        fun rows() = sheet.findViewById<RecyclerView?>(R.id.rv_portfolio_history_filter_transaction_types)
            ?.let { types -> (0 until types.childCount).map { types.getChildAt(it) as CheckBox } }.orEmpty()
        // Only the types Main holds, all kept: Done has nothing to hand back
        waitForValue(listOf("All types", "Buy", "Sell")) { rows().map { it.text.toString() } }
        assertTrue(rows().all { it.isChecked })
        val done = sheet.findViewById<Button>(R.id.btn_portfolio_history_filter_transaction_type_done)
        assertFalse(done.isEnabled)
        // Unchecking Buy also unchecks "All types" and enables Done; after Done, Sell is the one
        // type left and the count reads 1.
        rows()[1].performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(rows()[0].isChecked)
        assertTrue(done.isEnabled)
        done.performClick()
        assertEquals("1", sheet.findViewById<TextView>(R.id.tv_portfolio_history_types_count).text.toString())
        assertTrue(sheet.findViewById<Button>(R.id.btn_portfolio_history_filter).isEnabled)
        sheet.findViewById<Button>(R.id.btn_portfolio_history_filter).performClick()
        // The filter screen's result code and intent are handed back to the tab's activity, which
        // reloads the history.
        shadowOf(root.context as Activity).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

        assertRows(root, "Sell 1 ETH")
        // The clear button's content description carries the number of active filters.
        assertEquals("Filter (1)", root.findViewById<View>(R.id.clearButton).contentDescription.toString())
    }

    @Test
    fun dateRangeKeepsTheTransactionsOfThoseDays() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 10 * day)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now - 5 * day)
        transaction(main, "ethereum", "sell", 1.0, 3500.0, now - day)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        assertRows(root, "Sell 1 ETH", "Buy 2 ETH", "Buy 1 BTC")

        val (screen, sheet) = openFilter(root)
        sheet.findViewById<View>(R.id.row_portfolio_history_date).performClick()
        val done = sheet.findViewById<Button>(R.id.btn_portfolio_history_filter_date_done)
        // No day chosen yet: nothing to hand back
        assertFalse(done.isEnabled)
        fun pick(field: Int, at: Long) {
            sheet.findViewById<View>(field).performClick()
            // Calendar gives a zero-based month, which is what DatePicker.updateDate takes.
            val date = Calendar.getInstance().apply { timeInMillis = at }
            sheet.findViewById<DatePicker>(R.id.date_picker_portfolio_history_filter)
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
            // OK applies the picked day to the field opened above, and idling lets the sheet
            // update.
            sheet.findViewById<Button>(R.id.btn_portfolio_history_filter_range_ok).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Six days back to two days back: the ETH bought five days ago
        pick(R.id.tv_portfolio_history_filter_date_from, now - 6 * day)
        // Six days back to two days back contains only the ethereum buy five days back.
        pick(R.id.tv_portfolio_history_filter_date_to, now - 2 * day)
        assertTrue(done.isEnabled)
        done.performClick()
        // After Done the sheet shows the chosen range's text.
        assertEquals(View.VISIBLE, sheet.findViewById<TextView>(R.id.tv_portfolio_history_date).visibility)
        sheet.findViewById<Button>(R.id.btn_portfolio_history_filter).performClick()
        shadowOf(root.context as Activity).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertRows(root, "Buy 2 ETH")
    }

    @Test
    fun aCoinPickedInTheFilterKeepsThatCoinsTransactions() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(main, "ethereum", "buy", 2.0, 2500.0)
        transaction(main, "ethereum", "sell", 1.0, 3500.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        assertRowCount(root, 3)

        val (screen, sheet) = openFilter(root)
        sheet.findViewById<View>(R.id.row_portfolio_history_coin).performClick()
        // The coin row starts a selection activity for a result; it is answered with an ethereum
        // Coin under EXTRA_CURRENCY as if a coin had been picked.
        val pick = shadowOf(screen).nextStartedActivityForResult
        val coin = com.fenmetix.crypto.models.Coin("ethereum").apply { symbol = "ETH" }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
            android.content.Intent().putExtra(com.fenmetix.crypto.select_currency.SelectCurrencyActivity.EXTRA_CURRENCY, coin))
        // Idling lets the filter screen take in the picked coin before Filter is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        sheet.findViewById<Button>(R.id.btn_portfolio_history_filter).performClick()
        shadowOf(root.context as Activity).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Only the two ethereum transactions remain, newest first.
        assertRows(root, "Sell 1 ETH", "Buy 2 ETH")
    }
}

