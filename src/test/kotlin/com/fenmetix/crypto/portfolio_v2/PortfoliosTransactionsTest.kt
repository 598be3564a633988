/*
 * Tests the transaction history page on its own. Each test posts portfolios and transactions to
 * the backend, hosts PortfoliosTransactionsFragment in a bare activity and waits for its
 * day-grouped rows. It then taps through to the details sheet, the wallet explorer or a deletion.
 * openPage fixes the order in which the page is driven, and rows reads the nested lists that hold
 * the rows.
 */
package com.fenmetix.crypto.portfolio_v2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import org.json.JSONObject
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryPageType
import com.walletconnect.PortfolioIdAndType
import adapters.PortfolioAdapter
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The transactions page. Its host, PortfoliosFragment, is not
 * built: the test hosts the page as that host does (its arguments, then the portfolio handed with b and applied with q).
 */
@RunWith(RobolectricTestRunner::class)
class PortfoliosTransactionsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * The arguments carry a null portfolio id and the Portfolio page type. The id reaches the page
     * only through receive, which runs after commitNow has attached the fragment and before
     * commit.
     */
    private fun openPage(portfolioId: String): PortfoliosTransactionsFragment {
        // The host is built with Robolectric directly rather than through
        // PortfolioTestSupport.build, so it is not in the started list that finish destroys.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = PortfoliosTransactionsFragment().apply {
            arguments = Bundle().apply {
                putString("extra_key_portfolio_id", null)
                putParcelable("extra_portfolio_history_page_type", PortfolioHistoryPageType.Portfolio)
            }
        }
        // commitNow runs the transaction synchronously, so the page's view exists before receive
        // and commit are called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.receive(PortfolioIdAndType(portfolioId, null))
        page.commit()
        return page
    }

    /** The transaction rows shown: each day's list, their type texts. */
    private fun rows(page: PortfoliosTransactionsFragment): List<View> {
        // Only the outer list's children that are RecyclerViews (the per-day lists) are kept, and
        // their children are flattened. As a result, only rows bound in the current layout are
        // counted.
        val days = page.requireView().findViewById<RecyclerView>(R.id.rv_portfolios_history)
        return (0 until days.childCount).map { days.getChildAt(it) }.filterIsInstance<RecyclerView>()
            .flatMap { day -> (0 until day.childCount).map { day.getChildAt(it) } }
    }

    /** A row opens the details sheet (HistoryDetailsBindingInflater, TransactionDetailsHandler 6) on the stand-in's transaction. */
    @Test
    fun aRowOpensItsTransactionInTheDetails() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)

        val page = openPage(main)
        // The history loads after the backend answers, so the row count is polled.
        waitUntil { rows(page).size == 1 }
        rows(page).single().performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("transaction_details")?.view != null }
        val details = page.childFragmentManager.findFragmentByTag("transaction_details")!!.requireView()
        // The transaction as the backend returns it. Its pl.cv current value, formatted the way
        // the page formats money, is the expected text.
        val sent = JSONObject(api("GET", "v6/transactions")).getJSONArray("transactions").getJSONObject(0)
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("buy", text(R.id.details_type))
        assertEquals("Main", text(R.id.details_portfolio))
        // A single buy gives one transfer row, and the profit/loss summary is shown for it.
        assertEquals(1, details.findViewById<RecyclerView>(R.id.details_transfers).adapter!!.itemCount)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.details_profit_loss_summary).visibility)
        assertEquals(PortfoliosMainFragment.formatMoney(sent.getJSONObject("pl").getDouble("cv")), text(R.id.details_current_value))
    }

    /** Two transactions on two days: each day its header and its list, the newest day first. */
    @Test
    fun twoTransactionsOnTwoDaysShowTwoRows() {
        val main = portfolio("Main")
        // Dated one day back, so the two transactions land on different days.
        transaction(main, "bitcoin", "buy", 1.0, 50000.0, System.currentTimeMillis() - 86_400_000L)
        transaction(main, "bitcoin", "sell", 0.5, 60000.0)

        val page = openPage(main)
        waitUntil { rows(page).size == 2 }
        // Newest day first: today's sell comes before yesterday's buy.
        assertEquals(listOf("sell", "buy"), rows(page).map { it.findViewById<TextView>(R.id.tv_transaction_type).text.toString() })
        // Two days, each with a header item plus its list item, gives 4.
        assertEquals(4, page.adapter!!.itemCount)
    }

    /** The sheet's from/to address (DispatchingLambda 25) opens the wallet explorer page, which shows that wallet. */
    @Test
    fun theAddressOfATransactionOpensItsWalletInTheExplorer() {
        // A portfolio created with a wallet address, which the details sheet shows as the To side
        // of the buy.
        val ledger = JSONObject(api("POST", "v5/portfolios", """{"name":"Ledger","walletAddress":"0xAbC123"}""")).getString("i")
        transaction(ledger, "ethereum", "buy", 2.0, 2500.0)

        val page = openPage(ledger)
        waitUntil { rows(page).size == 1 }
        rows(page).single().performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("transaction_details")?.view != null }
        val details = page.childFragmentManager.findFragmentByTag("transaction_details") as PortfoliosTransactionDetailsFragment
        val row = details.binding!!.footerBinding
        assertEquals("0xAbC123", row.titleView.text.toString())
        assertEquals("To", row.footerText.text.toString())
        // The started intent is captured and then launched through PortfolioTestSupport.start, so
        // finish closes the explorer.
        row.arrowIcon.performClick()

        val opened = org.robolectric.Shadows.shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(WalletExplorerActivity::class.java.name, opened.component!!.className)
        val explorer = PortfolioTestSupport.start(opened)
        // The explorer page on that wallet (ExplorerViewModel's lookup): its name and its coins
        assertEquals("Ledger", PortfolioTestSupport.waitFor(explorer.window.decorView, R.id.wallet_explorer_title) { it.isNotEmpty() })
        // Only PortfolioAssetModel items count as coins, and other list items are skipped. The
        // count prints as a Double, hence ETH 2.0.
        val list = explorer.findViewById<RecyclerView>(R.id.rvAssets)
        fun coins() = (list.adapter as PortfolioAdapter).currentList.filterIsInstance<PortfolioAssetModel>().map { "${it.coinModel.symbol} ${it.count}" }
        waitUntil { coins().isNotEmpty() }
        assertEquals(listOf("ETH 2.0"), coins())
    }

    /** A row's wallet address opens that wallet in the explorer (the history bundle, PortfolioHistoryCallback 6's job). */
    @Test
    fun aRowsAddressOpensItsWalletInTheExplorer() {
        val ledger = JSONObject(api("POST", "v5/portfolios", """{"name":"Ledger","walletAddress":"0xAbC123"}""")).getString("i")
        transaction(ledger, "ethereum", "buy", 2.0, 2500.0)

        val page = openPage(ledger)
        waitUntil { rows(page).size == 1 }
        // This taps the address in the row itself, not in the sheet. The intent carries the
        // address inside a PortfolioIntentModel, and the activity is never launched here.
        rows(page).single().findViewById<View>(R.id.tv_transaction_address).performClick()
        val opened = org.robolectric.Shadows.shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(WalletExplorerActivity::class.java.name, opened.component!!.className)
        val model = opened.getParcelableExtra<com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel>("extra_key_portfolio_intent_model")!!
        assertEquals("0xAbC123", model.walletExplorerAddress)
    }

    @Test
    fun deletingTheLastTransactionLeavesTheEmptyState() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)

        val page = openPage(main)
        waitUntil { rows(page).size == 1 }
        rows(page).single().performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("transaction_details")?.view != null }
        val details = page.childFragmentManager.findFragmentByTag("transaction_details") as PortfoliosTransactionDetailsFragment
        details.requireView().findViewById<Button>(R.id.details_delete).performClick()

        // The details hand the deletion back (request_code_edit_portfolio) and the page reloads: nothing is left
        val empty = page.requireView().findViewById<View>(R.id.layout_portfolio_history_empty)
        // The reload goes through the backend, so the empty state is polled for.
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.rv_portfolios_history).visibility)
        // The search-empty layout stays hidden, which tells the no-data state apart from a search
        // with no match.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.layout_portfolio_history_search_empty).visibility)
    }
}
