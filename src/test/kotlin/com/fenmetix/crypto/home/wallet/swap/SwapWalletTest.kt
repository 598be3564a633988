/*
 * Runs the wallet swap screen end to end under Robolectric against BackendStub. The test first
 * builds its data over raw HTTP: it signs up, creates a PIN-protected wallet, books two coins into
 * it, and turns the wallet listing into the objects SwapWalletActivity.newIntent takes. On the
 * screen it returns the picker's choices as activity results, types amounts, checks the error and
 * the quote, and returns the PIN as the PIN screen's result. Finally it reads the listing again to
 * confirm that the swap moved the balances. Every test starts the app and resets BackendStub
 * first, and calls AppLauncher.closeAll afterwards.
 */
package com.fenmetix.crypto.home.wallet.swap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.home.wallet.pin.WalletPinActivity
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * The wallet swap screen (SwapWalletActivity; nothing opens it yet, so it is opened as its newIntent does): the two
 * coins picked in the wallet coin picker, the amount typed (over the balance: an error; within: the quote from the
 * stand-in's prices), the swap confirmed with the wallet's PIN and booked in the stand-in's wallet.
 */
@RunWith(RobolectricTestRunner::class)
class SwapWalletTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Sends one HTTP request to BackendStub.baseUrl plus the path, with the session token in a
     * "token" header and an optional JSON body. For status 400 and above it reads errorStream,
     * because HttpURLConnection.inputStream throws on those codes. A refused call therefore
     * returns the server's error text as a string instead of failing the test with an exception.
     */
    private fun api(token: String, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("token", token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    @Test
    fun theCoinsAndAmountGiveAQuoteAndThePinBooksTheSwap() {
        // Sign-up needs no session, so it gets an empty token. The returned sessionToken is stored
        // in Realm and set as UserSession's current user, so the screen's own requests run as the
        // same account the test uses.
        val token = JSONObject(api("", "POST", "v4/auth/signup", """{"email":"swap40@example.com","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        app.session.UserSession.currentUser.value = user
        // The wallet's PIN is 482193, the same value handed back later as the PIN screen's result.
        val walletId = JSONObject(api(token, "POST", "v2/cs_wallet", """{"pin":"482193","coinId":"ethereum"}""")).getString("portfolioId")
        // Each coin is bought with count 2. That balance decides the later cases: typing 5 ETH
        // exceeds it, and typing 1 ETH leaves 1.
        for (coin in listOf("ethereum", "bitcoin"))
            api(token, "POST", "v6/transactions", """{"portfolioId":"$walletId","coinId":"$coin","type":"buy","count":2,"price":1500,"date":${System.currentTimeMillis()}}""")
        val json = JSONObject(api(token, "GET", "v3/cs_wallet?blockchain="))
        // Every listed entry goes through WalletViewModel.walletItem. The !! fails the test if any
        // entry cannot be turned into an item, and walletOf then builds the wallet from the whole
        // JSON plus those items.
        val items = (0 until json.getJSONArray("list").length()).map { WalletViewModel.walletItem(json.getJSONArray("list").getJSONObject(it))!! }
        val wallet = WalletViewModel.walletOf(json, items)!!

        val app = RuntimeEnvironment.getApplication()
        // Nothing in the app opens this screen, so it is built straight from
        // SwapWalletActivity.newIntent with the wallet and the string "test".
        val screen = Robolectric.buildActivity(SwapWalletActivity::class.java, SwapWalletActivity.newIntent(app, wallet, "test")).setup().get()
        val shadow = shadowOf(screen)
        // Clicks a selector and requires that the next activity started for result is the coin
        // picker. It then returns RESULT_OK with the item whose coin symbol matches under
        // EXTRA_KEY_WALLET_ITEM, just as the picker would.
        fun pick(action: Int, symbol: String) {
            screen.findViewById<View>(action).performClick()
            val opened = shadow.nextStartedActivityForResult
            assertEquals(SelectWalletCoinToSwapActivity::class.java.name, opened.intent.component!!.className)
            shadow.receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_WALLET_ITEM", items.first { it.coin.symbol == symbol }))
        }
        pick(R.id.action_select_from, "ETH")
        pick(R.id.action_select_to, "BTC")
        assertEquals("ETH", screen.findViewById<TextView>(R.id.label_from_symbol).text.toString())

        val amount = screen.findViewById<EditText>(R.id.input_amount)
        val error = screen.findViewById<TextView>(R.id.label_error)
        // 5 is above the 2 ETH booked, so the error shows at once, with no quote, and the swap
        // button stays disabled.
        amount.setText("5")
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Not enough ETH in your wallet", error.text.toString())
        assertFalse(screen.swapButton.isEnabled)

        amount.setText("1")
        val toAmount = screen.findViewById<TextView>(R.id.label_to_amount)
        // The quote arrives asynchronously, so the test waits until the target amount is filled
        // in.
        HomeTestSupport.waitFor { toAmount.text.isNotEmpty() }
        val backend = BackendStub.backend!!
        // The expected amount is the ETH/BTC price ratio times 0.997. For example, with ETH at
        // 3000 and BTC at 60000 it is 1 × 3000 / 60000 × 0.997 = 0.04985.
        val expected = 1 * backend.market.coin("ethereum")!!.price / backend.market.coin("bitcoin")!!.price * 0.997
        assertEquals(expected, toAmount.text.toString().toDouble(), 1e-9)
        assertEquals(View.GONE, error.visibility)
        assertTrue(screen.swapButton.isEnabled)
        assertEquals("Submit Swap", screen.swapButton.text.toString())
        // the info icon shows the quote's figures, each under its name
        screen.findViewById<View>(R.id.action_info).performClick()
        // The info dialog is a fragment, so the main looper is idled to attach it before the
        // fragment manager is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val info = screen.supportFragmentManager.fragments.filterIsInstance<swapinfo.SwapInfoDialogFragment>().single()
        // findViewsWithText collects every view showing that label; exactly one must match.
        assertEquals(1, ArrayList<View>().also { info.requireView().findViewsWithText(it, "Min. received", View.FIND_VIEWS_WITH_TEXT) }.size)
        info.dismiss()

        screen.swapButton.performClick()
        val pin = shadow.nextStartedActivityForResult
        assertEquals(WalletPinActivity::class.java.name, pin.intent.component!!.className)
        // Returning the wallet's own PIN as the PIN screen's result lets the swap go through, and
        // the screen then finishes with RESULT_OK.
        shadow.receiveResult(pin.intent, Activity.RESULT_OK, Intent().putExtra("KEY_PIN", "482193"))
        HomeTestSupport.waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val held = JSONObject(api(token, "GET", "v3/cs_wallet?blockchain=")).getJSONArray("list")
        // Maps each coin symbol ("s") to its count ("c"), parsed through BigDecimal because the
        // count comes as a string.
        val counts = (0 until held.length()).associate { held.getJSONObject(it).getJSONObject("coin").getString("s") to BigDecimal(held.getJSONObject(it).getString("c")).toDouble() }
        // ETH falls from 2 to 1, and BTC rises from 2 by exactly the quoted amount.
        assertEquals(1.0, counts["ETH"]!!, 1e-9)
        assertEquals(2 + expected, counts["BTC"]!!, 1e-9)
    }
}
