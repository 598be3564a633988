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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: Send's "Select portfolio" lists where the coin can go (SelectPortfolioActivity) and fills the address. */
@RunWith(RobolectricTestRunner::class)
class SelectPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun wallet(name: String, address: String, chain: String) = JSONObject(api("POST", "v5/portfolios",
        """{"name":"$name","walletAddress":"$address","blockchain":"$chain"}""")).getString("i")

    @Test
    fun selectPortfolioOffersTheWalletsOnTheCoinsChainAndFillsTheAddress() {
        val hot = wallet("Hot", "0xa11ce00000000000000000000000000000000001", "Ethereum")
        wallet("Cold", "0xc01d000000000000000000000000000000000002", "Ethereum")
        wallet("Vault", "bc1qvault0000000000000000000000000000000003", "Bitcoin") // another chain: not offered
        transaction(hot, "ethereum", "buy", 3.0, 2000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Hot", "Cold", "Vault")
        tab(root, "Hot")
        root.findViewById<View>(R.id.send_button).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(home).nextStartedActivity; started != null }
        val chooser = PortfolioTestSupport.start(started!!)
        val coins = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { coins.childCount == 1 }
        coins.getChildAt(0).performClick()
        val send = PortfolioTestSupport.start(shadowOf(chooser).nextStartedActivityForResult.intent) as SendTransactionActivity

        send.findViewById<View>(R.id.action_select_portfolio).performClick()
        val request = shadowOf(send).nextStartedActivityForResult
        assertEquals(SelectPortfolioActivity::class.java.name, request.intent.component!!.className)
        val select = PortfolioTestSupport.start(request.intent)
        val list = select.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { list.childCount == 2 }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_portfolio_name).text.toString() }
        assertEquals(listOf("Cold", "Hot"), names.sorted())
        list.getChildAt(names.indexOf("Cold")).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)

        shadowOf(send).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("0xc01d000000000000000000000000000000000002", send.findViewById<EditText>(R.id.input_wallet_address).text.toString())
        assertEquals(send.getString(R.string.label_change_portfolio), send.findViewById<Button>(R.id.action_select_portfolio).text.toString())
    }
}
