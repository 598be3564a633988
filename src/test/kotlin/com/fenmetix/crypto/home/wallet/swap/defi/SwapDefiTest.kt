/*
 * Runs SwapDefiActivity, opened with a TradingExchange under EXTRA_TRADING_EXCHANGE, through two
 * flows. The first flow checks the unconnected state, the picker's wallet extra, the balance
 * error, the quote and the error for a coin the market lacks. The second flow registers the
 * portfolio and an installed io.metamask launcher. The test then acts as the wallet through the
 * WCSession that the view model holds: it approves the connection, answers the token approval, and
 * refuses and then signs the swap. Wallet items are built locally by item(), so no wallet listing
 * is fetched.
 */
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
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import app.analytics.AppPreferences
import com.fenmetix.crypto.home.HomeActivity
import org.robolectric.shadows.ShadowToast
import org.walletconnect.Session
import org.walletconnect.impls.WCSession
import stubs.server.Account
import stubs.server.Portfolio
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.math.BigDecimal

/**
 * The DeFi swap screen (SwapDefiActivity; nothing in the app opens it, so it is opened with its extra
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

    /**
     * Builds a WalletItem holding the given amount, with a bare Coin whose identifier and name are
     * both the id and whose symbol is the given symbol.
     */
    private fun item(id: String, symbol: String, amount: String) =
        WalletItem(BigDecimal(amount), null, Coin().apply { identifier = id; this.symbol = symbol; name = id })

    @Test
    fun theCoinsAndAmountGiveTheQuoteAndAnUnknownCoinItsError() {
        // A TradingExchange with no packageData. The screen opens unconnected, and its secondary
        // button offers to connect the wallet named by parentPortfolioName.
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
            // The picker receives the exchange's portfolioId, "defi-1", under
            // EXTRA_WALLET_ADDRESS, not the walletAddress "0xabc".
            assertEquals("defi-1", opened.intent.getStringExtra("EXTRA_WALLET_ADDRESS"))
            shadow.receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_WALLET_ITEM", item))
        }
        // The from coin holds 2 ETH, so typing 5 must show the balance error.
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
        // Unlike the wallet swap, the expected DeFi quote here is the plain price ratio, with no
        // extra factor, checked to within 1e-6.
        assertEquals(market.coin("ethereum")!!.price / market.coin("bitcoin")!!.price, toAmount.text.toString().toDouble(), 1e-6)
        assertEquals(View.GONE, error.visibility)
        assertTrue(screen.findViewById<TextView>(R.id.label_min_received_value).text.isNotEmpty())

        // An identifier the market does not know makes the quote fail. The error text shows and
        // the target amount is cleared to an empty string.
        pick(R.id.layout_to_coin, item("no-such-coin", "NSC", "0"))
        HomeTestSupport.waitFor { error.visibility == View.VISIBLE }
        assertEquals("No such coin", error.text.toString())
        assertEquals("", toAmount.text.toString())
    }

    /**
     * The wallet (io.metamask, installed) is connected, then approves USDT, then signs the swap: the test plays the wallet
     * through the WalletConnect stand-in's session (approve, respond). The approve call is the token's ERC-20 approve of
     * the stand-in router (v2/defi/approve); back from the wallet the mined approval turns the button to Submit Swap; the
     * swap (v2/defi/swap/transaction) goes to that router; the wallet's refusal is shown, its signature opens Home.
     */
    @Test
    fun theConnectedWalletApprovesTheTokenThenSignsTheSwap() {
        // The backend looks up the portfolio under the key "device:" plus this install's UUID.
        // Putting "defi-1" there lets the screen's requests find the portfolio's address and
        // blockchain.
        val uuid = "device:" + AppPreferences.getUuid()
        BackendStub.backend!!.accounts.getOrPut(uuid) { Account(uuid) }.portfolios["defi-1"] =
            Portfolio("defi-1", "MetaMask", "personal", 0, 0L).apply { walletAddress = "0xabc"; blockchain = "Ethereum" }
        val app = RuntimeEnvironment.getApplication()
        // Registers a launcher activity for io.metamask, so the package appears installed and
        // connecting can start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("io.metamask"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "io.metamask"; name = "io.metamask.Main" } })
        val exchange = TradingExchange().apply {
            portfolioId = "defi-1"; blockchain = "ethereum"; walletAddress = "0xabc"; parentPortfolioName = "MetaMask"
            packageData = "io.metamask"; parentPortfolioId = "p-meta"
        }
        val controller = Robolectric.buildActivity(SwapDefiActivity::class.java,
            Intent(app, SwapDefiActivity::class.java).putExtra("EXTRA_TRADING_EXCHANGE", exchange)).setup()
        val screen = controller.get()
        val shadow = shadowOf(screen)
        fun pick(row: Int, item: WalletItem) {
            screen.findViewById<View>(row).performClick()
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_WALLET_ITEM", item))
        }
        // Only the from coin carries an approve value. After connecting, the button then asks to
        // approve USDT before the swap can be submitted.
        pick(R.id.layout_from_coin, item("tether", "USDT", "100").apply { approve = "approve" })
        pick(R.id.layout_to_coin, item("ethereum", "ETH", "0"))
        screen.findViewById<EditText>(R.id.input_amount).setText("50")
        HomeTestSupport.waitFor { screen.findViewById<TextView>(R.id.label_to_amount).text.isNotEmpty() }

        val button = screen.secondaryButton()
        // Tapping Connect must start an activity in the wallet's package. The session pulled from
        // the view model must already have been offered.
        button.performClick()
        assertEquals("io.metamask", shadow.nextStartedActivity.component!!.packageName)
        val session = screen.createViewModel().session as WCSession
        assertTrue(session.offered)
        // Plays the wallet accepting the session for account "0xabc" on chain 1. Once connected,
        // the button turns to Approve USDT.
        session.approve(listOf("0xabc"), 1)
        HomeTestSupport.waitFor { button.text.toString() == "Approve USDT" }
        assertEquals("Approve USDT", button.text.toString())

        // Clicks the button and waits until the session holds exactly one pending call, which must
        // be a SendTransaction. single() fails if more than one call is pending, so each call is
        // answered before the next click.
        fun walletCall(): Session.MethodCall.SendTransaction {
            button.performClick()
            HomeTestSupport.waitFor { session.pendingCalls.isNotEmpty() }
            return session.pendingCalls.single() as Session.MethodCall.SendTransaction
        }
        val approval = walletCall()
        // The approval call must target USDT's contract on Ethereum, taken from the market's
        // contract list, and must come from the connected address. Its data must start with the
        // fixed prefix shown.
        val tether = BackendStub.backend!!.market.coin("tether")!!.contracts.first { it.first == "Ethereum" }.second
        assertEquals(tether, approval.to)
        assertEquals("0xabc", approval.from)
        assertTrue(approval.data!!.startsWith("0x095ea7b3"))
        // Answering with a transaction hash puts the button into Approving USDT, disabled, until
        // the approval is seen as mined.
        session.respond(approval.id, "0xa99")
        HomeTestSupport.waitFor { button.text.toString() == "Approving USDT" }
        assertEquals("Approving USDT", button.text.toString())
        assertTrue(!button.isEnabled)

        // Pausing and resuming the activity is what makes the screen check the approval again.
        // Afterwards the button must read Submit Swap and be enabled.
        controller.pause().resume()
        HomeTestSupport.waitFor { button.text.toString() == "Submit Swap" && button.isEnabled }
        assertEquals("Submit Swap", button.text.toString())
        assertTrue(button.isEnabled)
        val refused = walletCall()
        // A wallet error reply with code 4001 shows its message as a toast and must not open
        // HomeActivity.
        session.respond(refused.id, null, Session.Error(4001, "User rejected the request"))
        HomeTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "User rejected the request" }
        assertEquals("User rejected the request", ShadowToast.getTextOfLatestToast())
        // Drains every started intent until Robolectric returns null. Each call consumes them, so
        // later calls see only newer starts.
        fun started() = generateSequence { shadow.nextStartedActivity }.toList()
        assertTrue(started().none { it.component?.className == HomeActivity::class.java.name })

        val swap = walletCall()
        // The swap must go to the 40 hex characters found at index 34 of the approval's data,
        // prefixed with "0x". Its value must be "0x0".
        assertEquals("0x" + approval.data!!.substring(34, 74), swap.to)
        assertEquals("0x0", swap.value)
        session.respond(swap.id, "0x5a9")
        val opened = ArrayList<Intent>()
        // Because started() consumes the intents, each poll adds what it drained to opened before
        // looking for HomeActivity.
        HomeTestSupport.waitFor { opened.addAll(started()); opened.any { it.component?.className == HomeActivity::class.java.name } }
        val home = opened.last()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Home is opened on the exchange's parentPortfolioId, not on its own portfolioId.
        assertEquals("p-meta", home.getStringExtra("KEY_PORTFOLIO_ID"))
    }
}
