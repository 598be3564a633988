/*
 * Drives the send flow end to end under Robolectric. Portfolios and trades are seeded through
 * PortfolioTestSupport's api and transaction helpers. The Portfolio tab's send button starts a
 * coin chooser, and the chosen coin's row starts SendTransactionActivity, whose amount error and
 * execute button are then checked. Each screen is started by hand from the intent its predecessor
 * recorded on its shadow, so the steps must run in order, and the PIN screen's result is handed
 * back with receiveResult. The first test follows a transfer through to the balances read back
 * from the api; the second checks Max.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.transfer.ChooseTransferCoinActivity
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.trading.CreatePinActivity
import com.fenmetix.crypto.widgets.VoiceSearchView
import com.google.android.material.textfield.TextInputLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendTest {

    /**
     * Runs before each test; each test body then seeds its own portfolios and transactions through
     * the api on top of what startFresh sets up.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    /**
     * JUnit runs this after each test even when an assertion failed, so finish is reached whatever
     * the outcome.
     */
    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * POSTs an Ethereum wallet portfolio and returns the response's "i" string, which the tests
     * pass on to transaction and btcIn as the portfolio id. With a pin such as "4821" the body
     * gains ,"pin":"4821" after blockchain; with null the Elvis yields an empty string and the
     * body ends after blockchain.
     */
    private fun wallet(name: String, address: String, pin: String? = null) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","walletAddress":"$address","blockchain":"Ethereum"${pin?.let { ",\"pin\":\"$it\"" } ?: ""}}""")).getString("i")

    /**
     * Reads the portfolio back from the api and returns the count of its first asset whose coinId
     * is bitcoin, or 0.0 when there is none, so a wallet that never held BTC reads as empty
     * instead of failing.
     */
    private fun btcIn(portfolioId: String): Double {
        val assets = JSONObject(api("GET", "v5/portfolios/$portfolioId")).getJSONArray("assets")
        return (0 until assets.length()).map { assets.getJSONObject(it) }.firstOrNull { it.getString("coinId") == "bitcoin" }?.getDouble("count") ?: 0.0
    }

    /**
     * Text of each row currently attached to the list, in child order; every child is cast to
     * TextView, and only laid-out children are seen, not every adapter item.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /**
     * Hot holds a PIN, 2 BTC and 3 ETH, and Cold holds nothing; 0.5 BTC goes from Hot to Cold's
     * address, leaving Hot 2 − 0.5 = 1.5 and Cold 0.5.
     */
    @Test
    fun sendPicksACoinChecksTheAmountAndMovesItToTheAddress() {
        // The PIN 4821 is typed again on the PIN screen, and Cold's address is the one entered as
        // the destination.
        val hot = wallet("Hot", "0xa11ce00000000000000000000000000000000001", "4821")
        val cold = wallet("Cold", "0xc01d000000000000000000000000000000000002")
        // The 2 BTC bought here is the ceiling the amount check uses, so 5 is refused and 0.5
        // passes.
        transaction(hot, "bitcoin", "buy", 2.0, 40000.0)
        transaction(hot, "ethereum", "buy", 3.0, 2000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        // Picking Hot only after all tabs exist makes the send button act on Hot rather than All.
        waitForTabs(root, "All", "Hot", "Cold")
        tab(root, "Hot")
        root.findViewById<View>(R.id.send_button).performClick()
        var started: Intent? = null
        // The click starts the chooser later, so the loop polls the shadow; nextStartedActivity
        // removes the intent it returns, which is why it is kept in started instead of being read
        // twice.
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        assertEquals(ChooseTransferCoinActivity::class.java.name, started!!.component!!.className)

        // The wallet's coins; the search narrows them
        val chooser = PortfolioTestSupport.start(started!!)
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        // Only Hot's two coins appear, and the rows are sorted before comparing because their
        // order is not asserted.
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("BTC  Bitcoin", "ETH  Ethereum"), rows(list).sorted())
        // Typing "bit" into the search field leaves Bitcoin only, so the list shrinks to one row.
        chooser.findViewById<VoiceSearchView>(R.id.voice_search_view).inputQuery.setText("bit")
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("BTC  Bitcoin"), rows(list))
        list.getChildAt(0).performClick()
        // The chooser starts the send screen for a result, and the test starts that intent itself.
        val sendIntent = shadowOf(chooser).nextStartedActivityForResult.intent
        val send = PortfolioTestSupport.start(sendIntent) as SendTransactionActivity

        // More than the wallet holds: refused on the spot
        val amount = send.findViewById<EditText>(R.id.input_amount)
        val button = send.findViewById<View>(R.id.action_execute_transaction)
        send.findViewById<EditText>(R.id.input_wallet_address).setText("0xc01d000000000000000000000000000000000002")
        amount.requestFocus() // typed by the user: the total follows the amount, not the other way round
        amount.setText("5")
        // 5 exceeds the 2 BTC held, so the layout shows the error and the execute button stops
        // taking clicks.
        assertEquals("Insufficient funds", send.findViewById<TextInputLayout>(R.id.input_amount_layout).error.toString())
        assertFalse(button.isClickable)

        // 0.5 is within the 2 held: the error clears to null, not to an empty text, and the button
        // is both clickable and enabled again.
        amount.setText("0.5")
        assertEquals(null, send.findViewById<TextInputLayout>(R.id.input_amount_layout).error)
        assertTrue(button.isClickable && button.isEnabled)
        button.performClick()

        // The wallet PIN, then the transfer
        val pinRequest = shadowOf(send).nextStartedActivityForResult
        assertEquals(CreatePinActivity::class.java.name, pinRequest.intent.component!!.className)
        val pin = PortfolioTestSupport.start(pinRequest.intent)
        // Entering the matching PIN finishes the PIN screen at once with no confirm tap; its
        // result code and intent are then fed back to the send screen by hand with receiveResult.
        pin.findViewById<EditText>(R.id.input_pin).setText("4821")
        assertTrue(pin.isFinishing)
        shadowOf(send).receiveResult(pinRequest.intent, shadowOf(pin).resultCode, shadowOf(pin).resultIntent)
        // The send screen finishes once the transfer is done, and the balances are then checked
        // through the api within 1e-9.
        waitUntil { send.isFinishing }
        assertTrue(send.isFinishing)
        assertEquals(1.5, btcIn(hot), 1e-9)
        assertEquals(0.5, btcIn(cold), 1e-9)
    }

    /**
     * This wallet has no PIN and only one coin, so the chooser shows a single row.
     */
    @Test
    fun maxFillsTheAmountWhileTheAddressIsFocused() {
        val hot = wallet("Hot", "0xa11ce00000000000000000000000000000000001")
        transaction(hot, "bitcoin", "buy", 2.0, 40000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Hot")
        tab(root, "Hot")
        root.findViewById<View>(R.id.send_button).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        val chooser = PortfolioTestSupport.start(started!!)
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val send = PortfolioTestSupport.start(shadowOf(chooser).nextStartedActivityForResult.intent) as SendTransactionActivity

        // The address is pasted and keeps the focus, so neither amount field has it: Max fills in all the wallet holds
        val address = send.findViewById<EditText>(R.id.input_wallet_address)
        address.setText("0xc01d000000000000000000000000000000000002")
        // requestFocus after setText leaves the address focused, which is the case under test; the
        // amount field never gets focus here.
        address.requestFocus()
        send.findViewById<View>(R.id.action_max).performClick()
        // Max writes the whole 2 BTC held, shown as "2" with no decimal part, and leaves no error.
        assertEquals("2", send.findViewById<EditText>(R.id.input_amount).text.toString())
        assertEquals(null, send.findViewById<TextInputLayout>(R.id.input_amount_layout).error)
        val button = send.findViewById<View>(R.id.action_execute_transaction)
        assertTrue(button.isClickable && button.isEnabled)
    }
}
