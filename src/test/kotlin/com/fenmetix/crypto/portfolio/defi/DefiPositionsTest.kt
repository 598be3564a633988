/*
 * Drives the Portfolio tab's DeFi list, and the DefiDetailsActivity it opens, against the backend.
 * Displayed rows are compared with the backend's own v3/defi/protocols answer, formatted through
 * Formatter. Portfolios are made directly through the API before the tab opens. openDefi then
 * finds the DefiFragment under the tab's page fragment, and waitLong pumps the main looper between
 * checks because answers arrive on other threads. One test follows a single wallet into one
 * protocol's details and back out with a result. The other covers the all-portfolios total row,
 * the details search and selecting a tab from a result.
 */
package com.fenmetix.crypto.portfolio.defi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import format.Formatter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A portfolio's DeFi positions (Portfolio tab -> DeFi) and their details. */
@RunWith(RobolectricTestRunner::class)
class DefiPositionsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Creates a wallet portfolio through v5/portfolios and returns the id the backend assigns
     * under key i. Later asserts compare this id with intent and result extras.
     */
    private fun wallet(name: String, address: String, chain: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","visibility":"personal","walletAddress":"$address","blockchain":"$chain"}""")).getString("i")

    /** Up to ~45 s: the answers come on OkHttp's threads while the machine may be busy. */
    private fun waitLong(check: () -> Boolean) {
        // 1800 rounds with a 25 ms sleep give at least 1800 × 25 ms = 45 s. Idling the main looper
        // before each check lets posted callbacks and view updates run. A check that throws counts
        // as false, so lookups on views not yet attached simply retry. If every round fails, it
        // returns silently and the asserts that follow report the failure.
        repeat(1800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(25)
        }
    }

    /**
     * Reads only the RecyclerView's currently attached children. Children lacking the view id are
     * skipped, so header rows drop out of a per-protocol lookup.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(id)?.text?.toString() }

    /** Taps DeFi on the Portfolio tab: the DeFi list's view once shown. */
    private fun openDefi(root: View): View {
        root.findViewById<Button>(R.id.defi_button).performClick()
        val main = (root.context as FragmentActivity).supportFragmentManager.fragments.first { it is PortfoliosMainFragment }
            .childFragmentManager.findFragmentByTag(PortfoliosMainFragment.PAGE_TAG)!! // the tab's page, the DeFi page's parent
        lateinit var defi: DefiFragment
        // Sets defi as a side effect once the fragment tagged defi exists and has a view. If the
        // wait runs out first, reading the lateinit below throws
        // UninitializedPropertyAccessException.
        waitLong { (main.childFragmentManager.findFragmentByTag("defi") as DefiFragment?)?.takeIf { it.view != null }?.also { defi = it } != null }
        return defi.requireView()
    }

    /**
     * Expected amounts go through the same formatter as the screen, so the asserts compare exact
     * display strings rather than numbers.
     */
    private fun usd(value: Double) = Formatter.formatPriceWithSign(value, Constants.Currency.USD)

    @Test
    fun aWalletsPositionsListTheirProtocolsAndOpenTheirDetails() {
        val main = wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7", "Ethereum")
        portfolio("Manual")
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Main Wallet", "Manual")
        tab(root, "Main Wallet")
        var defi = openDefi(root)
        var list = defi.findViewById<RecyclerView>(R.id.recyclerView)
        // Ethereum runs Aave and Lido: the total first, then a row each with its value from the stand-in
        waitLong { texts(list, R.id.tv_list_item_portfolio_defi_single_name).sorted() == listOf("Aave", "Lido") }
        // Asks the backend for the same portfolio's protocols, so the expected total and
        // per-protocol values come from its answer and not from fixed numbers. values maps each
        // protocol name to its formatted USD value.
        val answer = JSONObject(api("POST", "v3/defi/protocols", """{"portfolioId":"$main"}"""))
        val values = (0 until answer.getJSONArray("protocols").length()).map { answer.getJSONArray("protocols").getJSONObject(it) }
            .associate { it.getString("name") to usd(it.getJSONObject("totalValue").getDouble("USD")) }
        // Only the first row carries the total label, so exactly one label is expected, and the
        // total amount is read from child 0.
        assertEquals(listOf("Your total DeFi assets"), texts(list, R.id.tv_list_item_portfolio_defi_all_label_name))
        assertEquals(usd(answer.getJSONObject("totalAssets").getDouble("USD")),
            list.getChildAt(0).findViewById<TextView>(R.id.tv_list_item_portfolio_defi_all_label_amount).text.toString())
        val lido = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.tv_list_item_portfolio_defi_single_name)?.text == "Lido" }
        // A protocol row shows its value in the same amount view id that the total row uses.
        assertEquals(values["Lido"], lido.findViewById<TextView>(R.id.tv_list_item_portfolio_defi_all_label_amount).text.toString())

        // A protocol row opens its details: the protocol, held by the wallet
        lido.performClick()
        // Idling lets the click's startActivity be recorded before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(DefiDetailsActivity::class.java.name, intent.component!!.className)
        val model = intent.getParcelableExtra<ProtocolDetailsIntentModel>("extra_key_protocols")!!
        // Details for one protocol carry its id ("lido") together with the wallet's id as
        // portfolioId.
        assertEquals("lido" to main, model.protocolId to model.portfolioId)
        val details = PortfolioTestSupport.build(DefiDetailsActivity::class.java, intent)
        val rows = details.findViewById<RecyclerView>(R.id.recyclerView)
        waitLong { texts(rows, R.id.tv_protocol_name) == listOf("Lido") }
        assertEquals(listOf("Main Wallet"), texts(rows, R.id.tv_protocol_portfolio_name))
        // Under it a card per position (DeFiSectionAdapter INVESTMENT): its name, symbols and value, no rates the
        // stand-in does not give, and its assets; an asset opens its coin
        val position = (0 until answer.getJSONArray("protocols").length()).map { answer.getJSONArray("protocols").getJSONObject(it) }
            .first { it.getString("id") == "lido" }.getJSONArray("investments").getJSONObject(0)
        // Waits for the title of the protocol's first investment from the backend answer.
        waitLong { texts(rows, R.id.tv_investment_title_protocol_details) == listOf(position.getString("name")) }
        // The position card is the row holding the nested assets list; the protocol header row has
        // no such list.
        val card = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<View?>(R.id.rv_investment_protocol_details) != null }
        val symbols = card.findViewById<TitleValueTextViewGroup>(R.id.view_symbols_protocol_details)
        assertEquals(position.getString("symbols") to usd(position.getJSONObject("value").getDouble("USD")),
            symbols.title.toString() to symbols.value.toString())
        assertEquals(View.GONE, card.findViewById<View>(R.id.view_investment_health_rate_protocol_details).visibility)
        val assets = card.findViewById<RecyclerView>(R.id.rv_investment_protocol_details)
        waitLong { assets.childCount == 1 }
        assertEquals("Supplied", assets.getChildAt(0).findViewById<TitleValueTextViewGroup>(R.id.view_investment_asset_title).title.toString())
        assets.getChildAt(0).performClick()
        assertEquals("ethereum", shadowOf(details).nextStartedActivity.getStringExtra("EXTRA_KEY_COIN_ID"))
        // Its portfolio's name ends the details with that portfolio
        rows.getChildAt(0).findViewById<View>(R.id.tv_protocol_portfolio_name).performClick()
        // Tapping the portfolio name finishes the details with RESULT_OK and the portfolio id in
        // the result intent. The second test feeds such a result back to the home screen.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertEquals(main, shadowOf(details).resultIntent.getStringExtra("extra_key_portfolio_id"))

        // A portfolio kept by hand has no DeFi positions: the empty state, no rows
        (root.context as FragmentActivity).supportFragmentManager.fragments.first { it is PortfoliosMainFragment }
            .childFragmentManager.findFragmentByTag(PortfoliosMainFragment.PAGE_TAG)!!.childFragmentManager.findFragmentByTag("defi").let { (it as DefiFragment).dismissNow() }
        // The DeFi fragment was dismissed at once just above. So openDefi's lookup by the defi tag
        // finds the fragment opened for Manual, not the earlier Main Wallet one.
        tab(root, "Manual")
        defi = openDefi(root)
        list = defi.findViewById(R.id.recyclerView)
        waitLong { defi.findViewById<View>(R.id.containerEmptyDefiProtocols).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, defi.findViewById<View>(R.id.containerEmptyDefiProtocols).visibility)
        assertEquals(emptyList<String>(), texts(list, R.id.tv_list_item_portfolio_defi_single_name))
    }

    @Test
    fun allPortfoliosShowEveryWalletsProtocolsAndTheDetailsSearchNarrowsThem() {
        wallet("Main Wallet", "0x52908400098527886E0F7030069857D2E4169EE7", "Ethereum")
        wallet("Sol Wallet", "7EcDhSYGxXyscszYEp35KHN8vvw3svAuLKTzXwCFLtV", "Solana")
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Main Wallet", "Sol Wallet")
        val list = openDefi(root).findViewById<RecyclerView>(R.id.recyclerView)
        // With both wallets, the list merges protocols across chains: Aave and Lido from the
        // Ethereum wallet, Marinade from the Solana one. The names are sorted because row order is
        // not under test.
        waitLong { texts(list, R.id.tv_list_item_portfolio_defi_single_name).sorted() == listOf("Aave", "Lido", "Marinade") }

        // The total row opens the details of every protocol
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(home).nextStartedActivity
        // A null protocolId in the model means the details cover every protocol rather than one.
        assertEquals(null, intent.getParcelableExtra<ProtocolDetailsIntentModel>("extra_key_protocols")!!.protocolId)
        val details = PortfolioTestSupport.build(DefiDetailsActivity::class.java, intent)
        val rows = details.findViewById<RecyclerView>(R.id.recyclerView)
        waitLong { texts(rows, R.id.tv_protocol_name).sorted() == listOf("Aave", "Lido", "Marinade") }
        // Main Wallet appears twice because it holds two of the three protocols (Aave and Lido).
        assertEquals(listOf("Main Wallet", "Main Wallet", "Sol Wallet"), texts(rows, R.id.tv_protocol_portfolio_name).sorted())

        // The search keeps the protocols whose name holds the text; one matching none shows the empty state
        val search = details.findViewById<CSSearchView>(R.id.searchViewProtocolsDetails)
        assertEquals(View.VISIBLE, search.visibility)
        search.input.setText("mar")
        // "mar" matches "Marinade" despite the capital M, so the filter ignores case. It leaves a
        // single row.
        waitLong { texts(rows, R.id.tv_protocol_name) == listOf("Marinade") }
        assertEquals(listOf("Sol Wallet"), texts(rows, R.id.tv_protocol_portfolio_name))
        search.input.setText("uniswap")
        // The empty state is the animation view. The wait needs both that view shown and no
        // protocol rows left.
        waitLong { details.findViewById<View>(R.id.animation).visibility == View.VISIBLE && texts(rows, R.id.tv_protocol_name).isEmpty() }
        assertEquals(emptyList<String>(), texts(rows, R.id.tv_protocol_name))
        assertEquals(View.VISIBLE, search.visibility)

        // Cleared, every protocol again; a row's portfolio becomes the Portfolio tab's selection
        search.input.setText("")
        // Clearing the text brings back all three protocols.
        waitLong { texts(rows, R.id.tv_protocol_name).size == 3 }
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_protocol_name).text == "Marinade" }
            .findViewById<View>(R.id.tv_protocol_portfolio_name).performClick()
        // The details' result is passed back to the home activity by hand, with the same request
        // intent, result code and result intent, since the test built the details itself.
        shadowOf(home).receiveResult(intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        waitLong { selectedTab(root) == "Sol Wallet" }
        assertEquals("Sol Wallet", selectedTab(root))
    }

    /**
     * Returns the label of the first selected child of portfolio_tabs, or null when none is
     * selected. Every child is cast to Button, so any other kind of child would throw.
     */
    private fun selectedTab(root: View) = root.findViewById<android.widget.LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.firstOrNull { it.isSelected }?.text?.toString()
    }
}
