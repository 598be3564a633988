package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletExplorerTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun wallet(name: String, address: String) =
        JSONObject(api("POST", "v5/portfolios", """{"name":"$name","walletAddress":"$address"}""")).getString("i")

    @Test
    fun aTypedAddressShowsTheWalletsHoldings() {
        val ledger = wallet("Ledger", "0xAbC123")
        transaction(ledger, "ethereum", "buy", 2.0, 2500.0)
        transaction(ledger, "bitcoin", "buy", 0.5, 40000.0)
        transaction(wallet("Phantom", "So1ana9"), "solana", "buy", 10.0, 100.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        root.findViewById<Button>(R.id.explorer_button).performClick()
        val explorer = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!)
        val screen = explorer.window.decorView

        explorer.findViewById<EditText>(R.id.lookup_address).setText(" 0xabc123 ")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        assertEquals("Ledger", waitFor(screen, R.id.lookup_title) { it.isNotEmpty() })
        assertEquals(setOf("ETH 2", "BTC 0.5"), explorer.findViewById<TextView>(R.id.lookup_assets).text.split("\n").toSet())

        // An address no wallet has: told so, the last wallet's holdings gone
        explorer.findViewById<EditText>(R.id.lookup_address).setText("0xdead")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        assertEquals("No wallet found at 0xdead", waitFor(screen, R.id.lookup_message) { it.isNotEmpty() })
        assertEquals("", explorer.findViewById<TextView>(R.id.lookup_title).text.toString())

        // No address typed: the stand-in asks for one
        explorer.findViewById<EditText>(R.id.lookup_address).setText("  ")
        explorer.findViewById<Button>(R.id.lookup_button).performClick()
        assertEquals("Enter a wallet address", waitFor(screen, R.id.lookup_message) { it != "No wallet found at 0xdead" })
    }
}
