/*
 * Robolectric tests for the wallet explorer page and the typed-address lookup. A wallet is a
 * portfolio posted with a walletAddress through api. otherUser posts straight to
 * BackendStub.baseUrl under a different UUID header, so what it creates belongs to another device.
 * Each test creates its data first and then opens a page. Pages opened for a result get their
 * result handed back by hand. Text is awaited with waitFor because pages fill in after loading.
 * Assertions check both the screen and the backend's answers.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class WalletExplorerTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Returns the new portfolio's id, read from the response's "i" field.
     */
    private fun wallet(name: String, address: String) =
        JSONObject(api("POST", "v5/portfolios", """{"name":"$name","walletAddress":"$address"}""")).getString("i")

    /** What another user's device sends (its own UUID: its own portfolios). */
    private fun otherUser(method: String, path: String, body: String): String {
        // Bypasses api so the request goes without the app's own device header.
        val connection = java.net.URL(BackendStub.baseUrl + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = method
        // A device id other than the app's, so the portfolio belongs to someone else and not to
        // the user.
        connection.setRequestProperty("UUID", "another-device")
        // doOutput must be set before outputStream can be used to send the JSON body.
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading the input stream sends the request. HttpURLConnection throws here on an error
        // status, which fails the test.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The explorer page, opened on someone's wallet, puts it on the user's watchlist. */
    @Test
    fun theExplorersWalletGoesOnTheWatchlist() {
        // The address is created in upper case; the page is later opened with "0xbeef", so the
        // lookup must match regardless of case.
        val whale = JSONObject(otherUser("POST", "v5/portfolios", """{"name":"Whale","walletAddress":"0xBEEF"}""")).getString("i")
        // The date is now in milliseconds.
        otherUser("POST", "v6/transactions", """{"portfolioId":"$whale","coinId":"bitcoin","type":"buy","count":3,"price":40000,"date":${System.currentTimeMillis()}}""")
        // The user's own wallet, looked up later to show the name clash.
        wallet("Ledger", "0xAbC123")

        fun open(address: String): Activity {
            val context = org.robolectric.RuntimeEnvironment.getApplication()
            // The intent is started from the application context, and Android needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            return PortfolioTestSupport.start(app.intents.AppIntentFactory(context).createWalletExplorerIntent(address, null)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        val explorer = open("0xbeef")
        val screen = explorer.window.decorView
        assertEquals("Whale", waitFor(screen, R.id.wallet_explorer_title) { it.isNotEmpty() })
        // Its 3 BTC at the stand-in's 64250
        assertEquals("$192,750", waitFor(screen, R.id.wallet_explorer_total) { it.isNotEmpty() })
        val add = explorer.findViewById<Button>(R.id.wallet_explorer_add_button)
        add.performClick()
        // The button turning disabled is the sign that the add finished.
        PortfolioTestSupport.waitUntil { !add.isEnabled }
        // visibility=watch asks only for watched portfolios; "n" is each entry's name.
        val watchlist = org.json.JSONArray(api("GET", "v5/portfolios?visibility=watch"))
        assertEquals(listOf("Whale"), (0 until watchlist.length()).map { watchlist.getJSONObject(it).getString("n") })

        // Back, and the same wallet looked up again: it is on the watchlist already, nothing to add
        explorer.onBackPressed()
        val again = open("0xbeef")
        assertEquals("Whale", waitFor(again.window.decorView, R.id.wallet_explorer_title) { it.isNotEmpty() })
        // A wallet already watched loads with its add button disabled.
        assertEquals(false, again.findViewById<Button>(R.id.wallet_explorer_add_button).isEnabled)

        // The user's own wallet under the same name as one of the user's portfolios: the stand-in refuses, the page says so
        val own = open("0xAbC123")
        assertEquals("Ledger", waitFor(own.window.decorView, R.id.wallet_explorer_title) { it.isNotEmpty() })
        own.findViewById<Button>(R.id.wallet_explorer_add_button).performClick()
        assertEquals("A portfolio with this name already exists", waitFor(own.window.decorView, R.id.wallet_explorer_message) { it.isNotEmpty() })
        // After the refusal the button stays enabled, so the user can try again.
        assertEquals(true, own.findViewById<Button>(R.id.wallet_explorer_add_button).isEnabled)

        // The Portfolio tab's watchlist: the added wallet's tab holds what the wallet holds, the explorer's total
        val root = PortfolioTestSupport.openPortfolioTab()
        // Switches the tab to the watchlist before picking Whale's tab.
        root.findViewById<Button>(R.id.watchlist_button).performClick()
        PortfolioTestSupport.tab(root, "Whale")
        // Same total as the explorer page showed, in the tab's format with cents.
        waitForValue("$192,750.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
        // the watched wallet's coins stay out of the user's own holdings
        assertEquals(0.0, JSONObject(api("GET", "v3/holdings?coinId=bitcoin")).optDouble("tc", 0.0), 0.0)
    }

    /** The explorer page's chain button opens the chain sheet; a chain picked there reloads the page for it. */
    @Test
    fun aChainPickedInTheSheetReloadsTheExplorer() {
        // Several portfolios share one address and differ by blockchain; each returns its id.
        fun chain(name: String, blockchain: String) = JSONObject(api("POST", "v5/portfolios",
            """{"name":"$name","walletAddress":"0xAbC123","blockchain":"$blockchain"}""")).getString("i")
        transaction(chain("Ledger", "Ethereum"), "ethereum", "buy", 2.0, 2500.0)
        transaction(chain("Ledger Polygon", "Polygon"), "solana", "buy", 10.0, 100.0)
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val explorer = PortfolioTestSupport.start(app.intents.AppIntentFactory(context).createWalletExplorerIntent("0xabc123", null)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        assertEquals("Ledger", waitFor(explorer.window.decorView, R.id.wallet_explorer_title) { it.isNotEmpty() })
        val chainButton = explorer.findViewById<Button>(R.id.wallet_explorer_chain_button)
        // Opened on the address, the page shows Ledger's chain first.
        assertEquals("Ethereum", chainButton.text.toString())
        chainButton.performClick()

        // Read without waiting: the click records the sheet's intent straight away.
        val opened = org.robolectric.Shadows.shadowOf(explorer).nextStartedActivityForResult
        val sheet = PortfolioTestSupport.start(opened.intent)
        // A lambda, because the fragment's view and list do not exist yet; every call looks them
        // up again.
        val rows = { (sheet.supportFragmentManagerOrNull()?.findFragmentByTag("wallet_explorer_selection")?.view
            ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_select_explorer)) }
        PortfolioTestSupport.waitUntil { (rows()?.adapter?.itemCount ?: 0) == 2 }
        // Same exact measure and layout as in the transfer test, so the two rows get views.
        val list = rows()!!.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        assertEquals(listOf("Ledger", "Ledger Polygon"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_explorer_item_name).text.toString() })
        // Index 1 is "Ledger Polygon", per the order asserted above.
        list.getChildAt(1).performClick()
        // Runs the pending main-thread work the click posted, after which the sheet is finishing.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val shadowSheet = org.robolectric.Shadows.shadowOf(sheet)
        assertEquals(true, sheet.isFinishing)
        // Hands the sheet's result back to the explorer, which reloads for the picked chain.
        org.robolectric.Shadows.shadowOf(explorer).receiveResult(opened.intent, shadowSheet.resultCode, shadowSheet.resultIntent)

        // Waits until the title is no longer the old "Ledger".
        assertEquals("Ledger Polygon", waitFor(explorer.window.decorView, R.id.wallet_explorer_title) { it != "Ledger" })
        assertEquals("Polygon", chainButton.text.toString())
    }

    /**
     * Null for an activity that is not a FragmentActivity, which makes rows() return null and the
     * wait keep polling.
     */
    private fun Activity.supportFragmentManagerOrNull() = (this as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager

    @Test
    fun aTypedAddressShowsTheWalletsHoldings() {
        val ledger = wallet("Ledger", "0xAbC123")
        transaction(ledger, "ethereum", "buy", 2.0, 2500.0)
        transaction(ledger, "bitcoin", "buy", 0.5, 40000.0)
        // A wallet at another address whose coins must not show up in the lookup.
        transaction(wallet("Phantom", "So1ana9"), "solana", "buy", 10.0, 100.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        root.findViewById<Button>(R.id.explorer_button).performClick()
        // The explorer button's started intent, started here by hand.
        val explorer = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!)
        val screen = explorer.window.decorView

        // Spaces around the address and lower case still find Ledger's "0xAbC123".
        explorer.findViewById<EditText>(R.id.lookup_address).setText(" 0xabc123 ")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        assertEquals("Ledger", waitFor(screen, R.id.lookup_title) { it.isNotEmpty() })
        // Compared as a set, so line order does not matter. Counts show without trailing zeros,
        // e.g. "ETH 2".
        assertEquals(setOf("ETH 2", "BTC 0.5"), explorer.findViewById<TextView>(R.id.lookup_assets).text.split("\n").toSet())

        // An address no wallet has: told so, the last wallet's holdings gone
        explorer.findViewById<EditText>(R.id.lookup_address).setText("0xdead")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        assertEquals("No wallet found at 0xdead", waitFor(screen, R.id.lookup_message) { it.isNotEmpty() })
        assertEquals("", explorer.findViewById<TextView>(R.id.lookup_title).text.toString())

        // No address typed: the stand-in asks for one
        explorer.findViewById<EditText>(R.id.lookup_address).setText("  ")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        // The earlier message is still on screen, so this waits for a different one.
        assertEquals("Enter a wallet address", waitFor(screen, R.id.lookup_message) { it != "No wallet found at 0xdead" })
    }
}
