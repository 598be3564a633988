/*
 * Covers two flows on the Send screen, which is reached the way a user reaches it. The first is
 * the "Select portfolio" picker, which must list only wallets on the sending coin's chain and
 * return the chosen wallet's address into the form. The second is the Arkane activation result: a
 * cancelled result shows a toast and adds nothing, and a successful one adds one portfolio per
 * granted wallet. Each test first creates three wallets and an ETH buy on Hot, then calls
 * openSend. openSend chains tab → send button → coin chooser → Send, starting each activity from
 * the intent the previous one fired.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.transfer.SelectPortfolioActivity
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.arkane.connect.ArkaneConnect
import com.arkane.connect.ArkaneWallet
import com.arkane.connect.SecretType
import org.robolectric.shadows.ShadowToast
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Send's "Select portfolio" lists where the coin can go (SelectPortfolioActivity) and fills the address. */
@RunWith(RobolectricTestRunner::class)
class SelectPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Creates a wallet portfolio through the API and returns the new portfolio's id, read from the
     * "i" field of the response.
     */
    private fun wallet(name: String, address: String, chain: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","walletAddress":"$address","blockchain":"$chain"}""")).getString("i")

    /** The Portfolio tab's Send on Hot, its only coin (ETH): the Send screen as the user reaches it. */
    private fun openSend(): SendTransactionActivity {
        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Hot", "Cold", "Vault")
        tab(root, "Hot")
        // The send button starts a coin chooser with a plain startActivity. The loop below polls
        // until that intent shows up.
        root.findViewById<View>(R.id.send_button).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        val chooser = PortfolioTestSupport.start(started!!)
        val coins = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        // Hot holds only ETH, so the chooser should settle on one row. Waiting for exactly 1 also
        // rules out stray coins.
        waitUntil { coins.childCount == 1 }
        coins.getChildAt(0).performClick()
        // The chooser opens Send for a result, so the intent is read from
        // nextStartedActivityForResult, not nextStartedActivity.
        return PortfolioTestSupport.start(shadowOf(chooser).nextStartedActivityForResult.intent) as SendTransactionActivity
    }

    @Test
    fun selectPortfolioOffersTheWalletsOnTheCoinsChainAndFillsTheAddress() {
        val hot = wallet("Hot", "0xa11ce00000000000000000000000000000000001", "Ethereum")
        wallet("Cold", "0xc01d000000000000000000000000000000000002", "Ethereum")
        // Two Ethereum wallets and one Bitcoin wallet. With ETH being sent, only the first two are
        // expected in the picker.
        wallet("Vault", "bc1qvault0000000000000000000000000000000003", "Bitcoin") // another chain: not offered
        transaction(hot, "ethereum", "buy", 3.0, 2000.0)

        val send = openSend()

        send.findViewById<View>(R.id.action_select_portfolio).performClick()
        val request = shadowOf(send).nextStartedActivityForResult
        assertEquals(SelectPortfolioActivity::class.java.name, request.intent.component!!.className)
        val select = PortfolioTestSupport.start(request.intent)
        val list = select.findViewById<RecyclerView>(R.id.recycler)
        // Exactly two rows: Hot and Cold. Vault is on Bitcoin and must not appear.
        waitUntil { list.childCount == 2 }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_portfolio_name).text.toString() }
        // Sorted before comparing, so the test does not depend on the list's order.
        assertEquals(listOf("Cold", "Hot"), names.sorted())
        // Clicks Cold by its own position, wherever the list placed it.
        list.getChildAt(names.indexOf("Cold")).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)

        // Sends the picker's result back to Send under the original request. Send then fills in
        // the address.
        shadowOf(send).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("0xc01d000000000000000000000000000000000002", send.findViewById<EditText>(R.id.input_wallet_address).text.toString())
        // After a pick, the button's label changes to the "change portfolio" string.
        assertEquals(send.getString(R.string.label_change_portfolio), send.findViewById<Button>(R.id.action_select_portfolio).text.toString())
    }

    /** The Arkane activation's result on Send (REQUEST_CODE_ARKANE, 100) as the service hands it back. */
    private fun arkaneResult(send: SendTransactionActivity, extras: android.os.Bundle) {
        // onActivityResult is protected, so it is reached by reflection on Activity. invoke still
        // dispatches to SendTransactionActivity's override.
        val onResult = android.app.Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        onResult.isAccessible = true
        // 100 is the request code that Send's Arkane handling answers to. The extras carry the
        // activation status and the wallets.
        onResult.invoke(send, 100, Activity.RESULT_OK, Intent().putExtras(extras))
    }

    /**
     * Returns the raw JSON text. The `in` checks below match substrings of it, not whole names.
     */
    private fun portfolioNames() = api("GET", "v5/portfolios")

    @Test
    fun arkaneActivationKeepsTheGrantedWalletsAsPortfolios() {
        val hot = wallet("Hot", "0xa11ce00000000000000000000000000000000001", "Ethereum")
        wallet("Cold", "0xc01d000000000000000000000000000000000002", "Ethereum")
        wallet("Vault", "bc1qvault0000000000000000000000000000000003", "Bitcoin")
        transaction(hot, "ethereum", "buy", 3.0, 2000.0)
        val send = openSend()
        val granted = listOf(
            ArkaneWallet("w1", "0xa7ca000000000000000000000000000000000011", SecretType.ETHEREUM),
            ArkaneWallet("w2", "bc1qarkane000000000000000000000000000000022", SecretType.BITCOIN)
        )

        // The user backed out of the service: nothing is kept, the error is shown
        arkaneResult(send, ArkaneConnect.activationExtras("CANCELLED", granted))
        // The cancelled status appears in parentheses in the toast text.
        assertEquals("Arkane wallet activation failed (CANCELLED)", ShadowToast.getTextOfLatestToast())
        // No name containing "Arkane wallet" exists, so neither granted wallet was kept.
        assertFalse("Arkane wallet" in portfolioNames())

        arkaneResult(send, ArkaneConnect.activationExtras("SUCCESS", granted))
        // Each granted wallet is kept under its chain's name followed by "Arkane wallet". The
        // Bitcoin one is awaited first, then the Ethereum one is checked.
        waitUntil { "Bitcoin Arkane wallet" in portfolioNames() }
        assertTrue("Ethereum Arkane wallet" in portfolioNames())
    }
}
