package com.fenmetix.crypto.home.wallet.swap.defi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.math.BigDecimal

/**
 * The DeFi swap screen (SwapDefiActivity; nothing in the first commit opens it, so it is opened with its extra
 * EXTRA_TRADING_EXCHANGE): not connected, its button offers to connect the wallet; the two coins picked in the wallet
 * coin picker, the amount over the balance an error, within it the stand-in's quote; a coin the stand-in doesn't know
 * its error.
 */
@RunWith(RobolectricTestRunner::class)
class SwapDefiTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun item(id: String, symbol: String, amount: String) =
        WalletItem(BigDecimal(amount), null, Coin().apply { identifier = id; this.symbol = symbol; name = id })

    @Test
    fun theCoinsAndAmountGiveTheQuoteAndAnUnknownCoinItsError() {
        val exchange = TradingExchange().apply {
            portfolioId = "defi-1"; blockchain = "ethereum"; walletAddress = "0xabc"; parentPortfolioName = "MetaMask"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SwapDefiActivity::class.java).putExtra("EXTRA_TRADING_EXCHANGE", exchange)
        val screen = Robolectric.buildActivity(SwapDefiActivity::class.java, intent).setup().get()
        val shadow = shadowOf(screen)
        assertEquals(View.VISIBLE, screen.contentView().visibility)
        assertEquals("Connect MetaMask", screen.secondaryButton().text.toString())

        fun pick(row: Int, item: WalletItem) {
            screen.findViewById<View>(row).performClick()
            val opened = shadow.nextStartedActivityForResult
            assertEquals(SelectWalletCoinToSwapActivity::class.java.name, opened.intent.component!!.className)
            assertEquals("defi-1", opened.intent.getStringExtra("EXTRA_WALLET_ADDRESS"))
            shadow.receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_WALLET_ITEM", item))
        }
        pick(R.id.layout_from_coin, item("ethereum", "ETH", "2"))
        pick(R.id.layout_to_coin, item("bitcoin", "BTC", "0"))

        val amount = screen.findViewById<EditText>(R.id.input_amount)
        val error = screen.findViewById<TextView>(R.id.label_error)
        amount.setText("5")
        assertEquals("Not enough ETH in your wallet", error.text.toString())

        amount.setText("1")
        val toAmount = screen.findViewById<TextView>(R.id.label_to_amount)
        HomeTestSupport.waitFor { toAmount.text.isNotEmpty() }
        val market = BackendStub.backend!!.market
        assertEquals(market.coin("ethereum")!!.price / market.coin("bitcoin")!!.price, toAmount.text.toString().toDouble(), 1e-6)
        assertEquals(View.GONE, error.visibility)
        assertTrue(screen.findViewById<TextView>(R.id.label_min_received_value).text.isNotEmpty())

        pick(R.id.layout_to_coin, item("no-such-coin", "NSC", "0"))
        HomeTestSupport.waitFor { error.visibility == View.VISIBLE }
        assertEquals("No such coin", error.text.toString())
        assertEquals("", toAmount.text.toString())
    }
}
