/*
 * Tests the transaction details dialog opened from a portfolio's history list: its headline,
 * portfolio row, transfers list, delete button, notes sheet, profit/loss sheet, fee lines,
 * transfer row actions, and edits made in the add-transaction form. Each test seeds data through
 * the support helpers or raw api POSTs, opens the tab's history, clicks a row and waits for the
 * dialog tagged "PortfoliosTransactionDetailsFragment" in the PortfolioHistoryFragment's child
 * fragment manager. Outcomes are checked on the views and, where a change is saved, also by
 * reading the backend with api GET. Transfer lists are measured and laid out by hand so their rows
 * exist as child views.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioTransactionIncludeProfitLossFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import org.json.JSONObject
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TransactionKt
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionDetailsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aTransactionOpensFromTheHistoryAndCanBeDeleted() {
        val now = System.currentTimeMillis()
        val main = portfolio("Main")
        // The bitcoin buy is a day older, so the ethereum buy is newest and is row 0 of the
        // history that gets clicked.
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, now - 86_400_000L)
        transaction(main, "ethereum", "buy", 2.0, 2500.0, now)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        tab(root, "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        // Two child views mean both history rows have been laid out and can be clicked.
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 2 }
        val list = root.findViewById<RecyclerView>(R.id.listView)
        list.getChildAt(0).performClick()

        val history = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        var details: View? = null
        // The dialog is searched for on every poll and the wait ends once its view exists.
        waitUntil { details = (history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?)?.view; details != null }
        assertEquals("buy", details!!.findViewById<TextView>(R.id.details_type).text.toString())
        // Two ETH at 2,500 each gives 2 × 2,500 = 5,000 as the headline's total.
        assertEquals("2 ETH at $2,500.00 = $5,000.00", details!!.findViewById<TextView>(R.id.details_items).text.toString())
        assertEquals("Main", details!!.findViewById<TextView>(R.id.details_portfolio).text.toString())
        // the portfolio row: its caption, and its icon a square, not a strip across the sheet
        assertEquals("Portfolio", details!!.findViewById<TextView>(R.id.details_portfolio_label).text.toString())
        // A square icon has equal width and height in its layout params.
        details!!.findViewById<View>(R.id.details_portfolio_icon).layoutParams.let { assertEquals(it.height, it.width) }
        // the transfers list (PortfolioListAdapter / TransactionDetailsViewHolder)
        val transfers = details!!.findViewById<RecyclerView>(R.id.details_transfers)
        // A single buy yields one transfer row.
        assertEquals(1, transfers.adapter!!.itemCount)
        // Measuring and laying out creates the transfer row's view so its texts can be read.
        transfers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        transfers.layout(0, 0, 1080, transfers.measuredHeight)
        // The buy's amount shows with a plus sign, and its worth is the same 2 × 2,500 = 5,000.
        assertEquals("+2 ETH", transfers.getChildAt(0).findViewById<TextView>(R.id.transfer_count).text.toString())
        assertEquals("$5,000.00", transfers.getChildAt(0).findViewById<TextView>(R.id.transfer_total_worth).text.toString())

        details!!.findViewById<Button>(R.id.details_delete).performClick()
        // After the delete, the history adapter holds one item, and the remaining row is the older
        // bitcoin buy.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Buy 1 BTC", list.getChildAt(0).findViewById<TextView>(R.id.transaction_title).text.toString())
        // Without a portfolio id the backend returns all transactions, and one is left.
        assertEquals(1, JSONObject(api("GET", "v6/transactions")).getJSONArray("transactions").length())
    }

    @Test
    fun notesWrittenOnTheDetailsAreSavedAndShownInTheHistory() {
        val main = portfolio("Main")
        // The bitcoin buy is a day older than the ethereum buy, so it is row 1 in the history.
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, System.currentTimeMillis() - 86_400_000L)
        transaction(main, "ethereum", "buy", 2.0, 2500.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 2 }
        val list = root.findViewById<RecyclerView>(R.id.listView)
        list.getChildAt(1).performClick() // Buy 1 BTC
        val history = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        var details: DialogFragment? = null
        waitUntil { details = history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?; details?.view != null }
        val notes = details!!.requireView().findViewById<TextView>(R.id.details_notes)

        // Clicks the notes field and waits for the NotesBottomSheet, which is tagged with its
        // class's simple name in the details dialog's child fragment manager, then returns that
        // sheet's view.
        fun openNotes(): View {
            notes.performClick()
            var sheet: View? = null
            waitUntil { sheet = (details!!.childFragmentManager.findFragmentByTag(NotesBottomSheet::class.java.simpleName) as NotesBottomSheet?)?.view; sheet != null }
            return sheet!!
        }
        // Closing the sheet keeps the notes as they were
        openNotes().apply { findViewById<EditText>(R.id.notesEditText).setText("typo") }.findViewById<View>(R.id.notesClose).performClick()
        // The sheet must be gone before the notes are read; "typo" was typed but closed, so the
        // field stays empty.
        waitUntil { details!!.childFragmentManager.findFragmentByTag(NotesBottomSheet::class.java.simpleName) == null }
        assertEquals("", notes.text.toString())

        // Done, unlike close, keeps the text and hands it back to the details.
        openNotes().apply { findViewById<EditText>(R.id.notesEditText).setText("Cold wallet") }.findViewById<View>(R.id.notesDoneButton).performClick()
        waitUntil { notes.text.toString() == "Cold wallet" }
        // the notes show at once; the save (TransactionNotesSaver) follows
        fun saved() = JSONObject(api("GET", "v6/transactions?portfolioId=$main")).getJSONArray("transactions")
        // The backend lists the ethereum buy first for Main, so the bitcoin buy that got the notes
        // is at index 1, as the next assertion also requires.
        waitUntil { saved().getJSONObject(1).optString("nt") == "Cold wallet" }
        val saved = saved()
        // optString returns an empty string for a missing field, and ifEmpty turns that into null,
        // so the untouched transaction reads null.
        assertEquals(listOf(null, "Cold wallet"), (0 until saved.length()).map { saved.getJSONObject(it).optString("nt").ifEmpty { null } })
        fun detail() = list.getChildAt(1).findViewById<TextView>(R.id.transaction_detail).text.toString()
        // The history row's detail text is waited for to include the notes, then checked to end
        // with them.
        waitUntil { detail().contains("Cold wallet") }
        assertEquals(true, detail().endsWith("Cold wallet"))
    }

    @Test
    fun aTransactionCanBeLeftOutOfTheProfitLoss() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 1 }
        root.findViewById<RecyclerView>(R.id.listView).getChildAt(0).performClick()
        val history = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        var details: DialogFragment? = null
        waitUntil { details = history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?; details?.view != null }
        val row = details!!.requireView().findViewById<TextView>(R.id.details_profit_loss)
        assertEquals("Included in profit/loss", row.text.toString())
        // Reads "excpl" of the only transaction from the backend; getBoolean throws if the field
        // is missing.
        fun excluded() = JSONObject(api("GET", "v6/transactions")).getJSONArray("transactions").getJSONObject(0).getBoolean("excpl")

        row.performClick()
        var sheet: View? = null
        waitUntil { sheet = details!!.childFragmentManager.findFragmentByTag(PortfolioTransactionIncludeProfitLossFragment::class.java.simpleName)?.view; sheet != null }
        // Choosing what it already is changes nothing
        sheet!!.findViewById<View>(R.id.include_pl_yes).performClick()
        // Checked right after the click with no wait, so the value must already be false.
        assertEquals(false, excluded())
        sheet!!.findViewById<View>(R.id.include_pl_no).performClick()
        // Choosing "no" closes the sheet; the row's text and then the backend's field are both
        // waited for or checked to show the exclusion.
        waitUntil { details!!.childFragmentManager.findFragmentByTag(PortfolioTransactionIncludeProfitLossFragment::class.java.simpleName) == null }
        waitUntil { row.text.toString() == "Excluded from profit/loss" }
        assertEquals("Excluded from profit/loss", row.text.toString())
        assertEquals(true, excluded())
    }

    /** A fee paid in a coin (the form's fee.coinId) shows on the details: its amount in that coin and its worth. */
    @Test
    fun aFeePaidInACoinShowsOnTheDetails() {
        val main = portfolio("Main")
        // Posted directly to the backend with a fee object that holds an amount and the coin it
        // was paid in, ethereum, which differs from the coin bought.
        api("POST", "v6/transactions", """{"portfolioId":"$main","coinId":"bitcoin","type":"buy","count":1,"price":50000,"fee":{"amount":0.01,"coinId":"ethereum"}}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 1 }
        root.findViewById<RecyclerView>(R.id.listView).getChildAt(0).performClick()
        val history = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        var details: View? = null
        waitUntil { details = (history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?)?.view; details != null }
        // 0.01 ETH at 3,120
        assertEquals("0.0100 ETH", details!!.findViewById<TextView>(R.id.details_fee).text.toString())
        // The fee's worth is its amount at the coin's price: 0.01 × 3,120 = 31.20, while the
        // amount above shows four decimal places.
        assertEquals("$31.20", details!!.findViewById<TextView>(R.id.details_fee_worth).text.toString())
    }

    @Test
    fun aTransferOpensItsCoinAndItsEditForm() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, System.currentTimeMillis() - 86_400_000L)
        // bought on an exchange's pair (the advanced form's exchange and pairCoin)
        api("POST", "v6/transactions", """{"portfolioId":"$main","coinId":"ethereum","type":"buy","count":2,"price":2500,"exchange":"Binance","pairCoin":"USDT"}""")

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 2 }
        val list = root.findViewById<RecyclerView>(R.id.listView)
        val activity = root.context as FragmentActivity
        val history = activity.supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        // Clicks the given history row, waits for the details dialog's view, and lays out its
        // transfers list so the transfer row exists before it is returned.
        fun open(row: Int): DialogFragment {
            list.getChildAt(row).performClick()
            var details: DialogFragment? = null
            waitUntil { details = history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?; details?.view != null }
            val transfers = details!!.requireView().findViewById<RecyclerView>(R.id.details_transfers)
            transfers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            transfers.layout(0, 0, 1080, transfers.measuredHeight)
            return details!!
        }
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        // The ethereum buy was posted without a time and the bitcoin buy is a day older, so row 0
        // is the ethereum buy.
        var details = open(0) // Buy 2 ETH
        val row = details.requireView().findViewById<RecyclerView>(R.id.details_transfers).getChildAt(0)
        // The row opens the coin's page (TransferItemClickHandler 0)
        row.performClick()
        // peekNextStartedActivity leaves the start recorded; nextStartedActivity then consumes it,
        // so the later wait sees only the form's start.
        waitUntil { shadow.peekNextStartedActivity() != null }
        assertEquals(CoinDetailsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // Its edit button opens the transaction form on that transaction (TransferItemClickHandler 1 -> TransferDetailsLoader)
        row.findViewById<View>(0x7f0a0fb9).performClick()
        waitUntil { shadow.peekNextStartedActivity() != null }
        val form = shadow.nextStartedActivity
        assertEquals(AddTransactionActivity::class.java.name, form.component!!.className)
        // The form's transaction extra carries the clicked transfer's coin id, count and pair
        // coin, and its coin extra names the same coin.
        val edited = form.getSerializableExtra("EXTRA_KEY_TRANSACTION") as TransactionKt
        assertEquals("ethereum", edited.coinId)
        assertEquals(2.0, edited.count!!, 1e-9)
        assertEquals("USDT", edited.pairCoin)
        assertEquals("ethereum", (form.getParcelableExtra<Coin>("EXTRA_KEY_COIN"))!!.identifier)
        // Removed at once so the next open's lookup by tag cannot find this dialog.
        details.dismissNow()

        // A transaction deleted elsewhere meanwhile opens no form: the details say why
        details = open(1) // Buy 1 BTC
        // Index 1 of Main's backend list is the bitcoin buy; it is deleted directly on the backend
        // while its details are open.
        val btc = JSONObject(api("GET", "v6/transactions?portfolioId=$main")).getJSONArray("transactions").getJSONObject(1).getString("id")
        api("DELETE", "v6/transactions/$btc")
        details.requireView().findViewById<RecyclerView>(R.id.details_transfers).getChildAt(0).findViewById<View>(0x7f0a0fb9).performClick()
        // The notes text becoming non-empty is taken as the details' explanation, and no activity
        // was started.
        waitUntil { details.requireView().findViewById<TextView>(R.id.details_notes).text.isNotEmpty() }
        assertEquals(null, shadow.peekNextStartedActivity())
    }

    /** An amount changed in the transaction form opened from the details shows on the details and in the history at once. */
    @Test
    fun anEditedTransactionShowsOnTheDetailsAndInTheHistory() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, System.currentTimeMillis() - 86_400_000L)
        // The cardano buy is newest and becomes row 0, the one opened and edited.
        transaction(main, "cardano", "buy", 400.0, 0.6)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        root.findViewById<Button>(R.id.history_button).performClick()
        waitUntil { root.findViewById<RecyclerView?>(R.id.listView)?.childCount == 2 }
        val list = root.findViewById<RecyclerView>(R.id.listView)
        fun title(row: Int) = list.getChildAt(row).findViewById<TextView>(R.id.transaction_title).text.toString()
        assertEquals("Buy 400 ADA", title(0))
        list.getChildAt(0).performClick()
        val activity = root.context as FragmentActivity
        val history = activity.supportFragmentManager.fragments.filterIsInstance<PortfolioHistoryFragment>().single()
        var details: DialogFragment? = null
        waitUntil { details = history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?; details?.view != null }
        val headline = details!!.requireView().findViewById<TextView>(R.id.details_items)
        // 400 ADA at 0.60 each gives 400 × 0.60 = 240.
        assertEquals("400 ADA at $0.60 = $240.00", headline.text.toString())
        val transfers = details!!.requireView().findViewById<RecyclerView>(R.id.details_transfers)
        transfers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        transfers.layout(0, 0, 1080, transfers.measuredHeight)

        // The form selects its portfolio from the app's portfolio store, which still holds an earlier test's portfolios
        // until it is loaded from this backend: in step first, so the edit is saved to this test's portfolio
        var synced = false
        com.fenmetix.crypto.portfolio.manager.PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }
        // The transfer's edit button opens the form; a zero amount is refused, 500 is kept
        transfers.getChildAt(0).findViewById<View>(0x7f0a0fb9).performClick()
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        waitUntil { shadow.peekNextStartedActivity() != null }
        val intent = shadow.nextStartedActivity
        // Starts the captured intent as a real AddTransactionActivity so its fields and button can
        // be used.
        val form = PortfolioTestSupport.start(intent) as AddTransactionActivity
        val count = form.findViewById<EditText>(R.id.edit_text_count)
        // The form opens with the transaction's count of 400.
        assertEquals(400.0, count.text.toString().toDouble(), 0.0)
        count.setText("0")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        // Pending calls are let finish before checking that the form is still open, so the zero
        // was refused and not merely still being sent.
        PortfolioTestSupport.awaitCalls()
        assertEquals(false, form.isFinishing)
        count.setText("500")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        waitUntil { form.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).resultCode)
        // The form's result is handed to the activity that started it, which is how the details
        // and history learn of the edit.
        shadow.receiveResult(intent, org.robolectric.Shadows.shadowOf(form).resultCode, org.robolectric.Shadows.shadowOf(form).resultIntent)

        // The new count gives 500 × 0.60 = 300 in the headline.
        waitUntil { headline.text.toString() == "500 ADA at $0.60 = $300.00" }
        assertEquals("500 ADA at $0.60 = $300.00", headline.text.toString())
        waitUntil { list.childCount == 2 && title(0) == "Buy 500 ADA" }
        assertEquals(listOf("Buy 500 ADA", "Buy 1 BTC"), listOf(title(0), title(1)))
        // Only one cardano transaction remains and its count "c" is 500, so the edit replaced the
        // old amount instead of adding a second transaction.
        val kept = JSONObject(api("GET", "v2/transactions?portfolioId=$main&coinId=cardano")).getJSONArray("transactions")
        assertEquals(1, kept.length())
        assertEquals(500.0, kept.getJSONObject(0).getDouble("c"), 0.0)
    }
}
