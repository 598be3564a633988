/*
 * Walks the app's fiat-purchase flow end to end on Robolectric, against BackendStub's HTTP API and
 * its market config. openFiatOptions launches the app and opens the second top coin, its Trade
 * dialog's Buy action and the first row of the exchanges list. It returns the BuyWithFiatActivity
 * together with its four laid-out option rows. From there the tests follow single options into the
 * amount screen, the portfolio chooser, the browser pages these build and the purchase reports the
 * backend stores in the account's settings. Every screen is opened through start, which records
 * its controller so tearDown can destroy the screens newest first. await and rows poll the main
 * looper until asynchronous loads land. All tests but the PIN one add the "cd_tb" market config
 * property and remove it in a finally block.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import com.fenmetix.crypto.trading.fiat.InputBuyAmountActivity
import com.fenmetix.crypto.trading.fiat.atm.FindNearestAtmActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Fiat on-ramp: coin page -> Trade -> Buy -> the exchanges list's fiat row -> the ways to buy the coin with money. */
@RunWith(RobolectricTestRunner::class)
class BuyWithFiatTest {

    /**
     * Controllers of every activity the test opened through start, kept in opening order.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() {
        // Reversed so that a screen is paused, stopped and destroyed before the screen that opened
        // it.
        started.reversed().forEach { it.pause().stop().destroy() }
        // Spends about a second of wall-clock time, draining the main looper every 50 ms. This
        // lets work that finishes on other threads and posts back run before the next test starts.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    /**
     * Polls the condition every 50 ms for up to 15 s, idling the main looper before each check so
     * posted callbacks are delivered. The deadline is tested only after a failed check, so a
     * condition met on the last pass still succeeds.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * AppLauncher.start hands back an ActivityController; keeping it in started is what lets
     * tearDown destroy this activity later.
     */
    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /**
     * Waits until the adapter reports exactly count items, then lays the list out 1080 by 4000 so
     * that it creates child views. Only the children that fit in that height are returned. The raw
     * ints carry no MeasureSpec mode bits, so measure treats them as UNSPECIFIED sizes.
     */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        await { (list.adapter?.itemCount ?: 0) == count }
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Launch -> a top coin (Ethereum) -> Trade -> Buy -> the exchanges list's fiat row: the ways to buy it and their rows. */
    private fun openFiatOptions(): Pair<BuyWithFiatActivity, List<View>> {
        // the config the app asked for when it started is answered first, so it can't land after this one
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        // AppGlobals is initialised here, and the test waits for its loaded config to have
        // coinDetailTradeButton set before any screen is opened.
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        await { ads.actions.AppGlobals.configState.value?.coinDetailTradeButton == true }
        // The launch intent's activity starts the home screen itself. nextStarted reads that
        // follow-on intent, and it is started as the HomeActivity.
        val home = start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 1 }
        val coins = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // A 20000-pixel height lays out enough rows that index 1, the second top coin, exists as a
        // child before it is clicked.
        coins.measure(1080, 20000); coins.layout(0, 0, 1080, 20000)
        coins.getChildAt(1).performClick()
        val details = start(AppLauncher.nextStarted(home)!!)
        // The trade container becomes visible asynchronously, so the Trade action is clicked only
        // once it shows.
        await { details.findViewById<View>(R.id.container_trade_coin).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.action_trade_coin).performClick()
        // Idling lets the BuySellDialogFragment transaction complete, so single() below finds the
        // dialog.
        ShadowLooper.idleMainLooper()
        (details as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<BuySellDialogFragment>().single().requireView().findViewById<View>(R.id.layout_buy).performClick()
        val exchanges = start(AppLauncher.nextStarted(details)!!)
        // The exchanges list must reach eight items; its first row is the one that opens the fiat
        // screen.
        rows(exchanges.findViewById(R.id.recycler), 8)[0].performClick()

        val fiat = start(AppLauncher.nextStarted(exchanges)!!) as BuyWithFiatActivity
        return fiat to rows(fiat.findViewById(R.id.recycler), 4)
    }

    /**
     * Ethereum (rank 2, on Binance) is offered by all four providers of the stand-in's data, Binance's lowest fee
     * marked best; Binance's row opens its page for ETH, the ATM row the ATM screen with its promo code.
     */
    @Test
    fun fiatRowListsProvidersAndOpensThem() {
        // The property goes into BackendStub's market config for this test only. The finally block
        // removes it even when an assertion fails, so later tests see the config without it.
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            val (fiat, options) = openFiatOptions()
            // A row's name gets a leading "*" when its best-offer label is visible. The expected
            // list therefore also pins which row is marked and that the others are not.
            assertEquals(listOf("Mercuryo", "Wyre", "*Binance", "Crypto ATM"), options.map {
                val name = it.findViewById<TextView>(R.id.label_name).text.toString()
                if (it.findViewById<View>(R.id.label_best_offer).visibility == View.VISIBLE) "*$name" else name
            })
            assertEquals("Cash, fee 7.5%", options[3].findViewById<TextView>(R.id.label_description).text.toString())

            // a browser on the device for Binance's page
            val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
            val pm = org.robolectric.Shadows.shadowOf(fiat.packageManager)
            pm.addActivityIfNotPresent(browser)
            pm.addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
            options[2].performClick()
            val page = AppLauncher.nextStarted(fiat)!!
            assertEquals(Intent.ACTION_VIEW, page.action)
            // startsWith leaves room for further query parameters after the coin symbol.
            assertTrue(page.dataString!!.startsWith("https://www.binance.com/en/buy-sell-crypto?crypto=ETH"))

            options[3].performClick()
            val atm = start(AppLauncher.nextStarted(fiat)!!) as FindNearestAtmActivity
            val bar = atm.findViewById<ViewGroup>(R.id.action_bar)
            assertTrue((0 until bar.childCount).map { bar.getChildAt(it) }.any { (it as? TextView)?.text?.toString() == "Buy Ethereum" })
            // The ATM screen shows the promo code and the saving carried by the option.
            assertEquals("PROMO20ATM", atm.findViewById<TextView>(R.id.label_promo).text.toString())
            assertEquals("Save 20%", atm.findViewById<TextView>(R.id.label_promo_save).text.toString())
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /**
     * Mercuryo's amount screen: the money typed sets the ETH it buys at the option's rate (and the ETH typed the
     * money), amounts outside the option's limits (30 to 5000 USD) are refused, and another currency picked from
     * the provider's rates recomputes the ETH at that currency's rate.
     */
    @Test
    fun mercuryoAmountComputesCoinsWithinLimits() {
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            val (fiat, options) = openFiatOptions()
            options[0].performClick()
            val input = start(AppLauncher.nextStarted(fiat)!!) as InputBuyAmountActivity
            val bar = input.findViewById<ViewGroup>(R.id.action_bar)
            assertTrue((0 until bar.childCount).map { bar.getChildAt(it) }.any { (it as? TextView)?.text?.toString() == "Buy Ethereum" })
            assertEquals("USD", input.findViewById<TextView>(R.id.label_fiat).text.toString())
            assertEquals("ETH", input.findViewById<TextView>(R.id.label_amount).text.toString())
            val money = input.findViewById<EditText>(R.id.input_fiat_amount)
            val coins = input.findViewById<EditText>(R.id.input_amount)
            val error = input.findViewById<TextView>(R.id.label_error)
            // The rate is read from the screen's own option; here it is 3120.0 × 1.0395 = 3243.24
            // USD per ETH.
            val rate = input.fiatCryptoOption.rate
            assertEquals(3120.0 * 1.0395, rate, 1e-6)

            // Focus is set on the field being typed in before each edit, since the screen converts
            // from the edited field into the other.
            money.requestFocus()
            money.setText("10")
            // 10 USD is under the 30 minimum, so the error appears at once and Continue is dimmed
            // to alpha 0.35.
            assertEquals("Minimum amount is 30.0 USD", error.text.toString())
            assertEquals(0.35f, input.findViewById<View>(R.id.action_continue).alpha)
            money.setText("6000")
            assertEquals("Maximum amount is 5000.0 USD", error.text.toString())
            // 100 USD is within the limits. The ETH field becomes 100 / 3243.24 ≈ 0.030833, the
            // error clears and Continue returns to full alpha.
            money.setText("100")
            assertEquals(100 / rate, coins.text.toString().toDouble(), 1e-8)
            assertEquals("", error.text.toString())
            assertEquals(1f, input.findViewById<View>(R.id.action_continue).alpha)

            coins.requestFocus()
            coins.setText("0.5")
            // Typing 0.5 ETH with the ETH field focused gives 0.5 × 3243.24 = 1621.62, written
            // with two decimals in the US locale.
            assertEquals("%.2f".format(java.util.Locale.US, 0.5 * rate), money.text.toString())

            // EUR from the provider's rates: 0.92 EUR a dollar, limits 27.6 to 4600 EUR
            input.findViewById<View>(R.id.label_fiat).performClick()
            // The currency picker is an AlertDialog that shows asynchronously; its item 1 is EUR.
            await { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
            org.robolectric.Shadows.shadowOf(picker).clickOnItem(1)
            assertEquals("EUR", input.findViewById<TextView>(R.id.label_fiat).text.toString())
            // 3120.0 × 0.92 × 1.0395 = 2983.78 EUR per ETH. The ETH field is recomputed at that
            // rate from the money field's current text.
            val eurRate = 3120.0 * 0.92 * 1.0395
            assertEquals(money.text.toString().toDouble() / eurRate, coins.text.toString().toDouble(), 1e-8)
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /**
     * Continue with 100 USD of ETH: the portfolios that can receive it (the account's exchange listing ETH and its
     * Ethereum wallet, an offer to make the app's own wallet, which asks to sign in first); the wallet opens
     * Mercuryo's page for its address and amount, the purchase is reported to the backend, the screen closes OK.
     */
    @Test
    fun mercuryoContinueSendsToChosenWallet() {
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            // Two portfolios are created through the API before the flow opens: one on an exchange
            // and one Ethereum wallet. These become the rows named at positions 3 and 5 of the
            // chooser.
            PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"My Binance","exchange":"binance"}""")
            PortfolioTestSupport.api("POST", "v5/portfolios", """{"name":"Ledger","walletAddress":"0xfeed0000000000000000000000000000000000aa","blockchain":"Ethereum"}""")
            val (fiat, options) = openFiatOptions()
            options[0].performClick()
            val input = start(AppLauncher.nextStarted(fiat)!!) as InputBuyAmountActivity
            val money = input.findViewById<EditText>(R.id.input_fiat_amount)
            money.requestFocus()
            // 10 USD is below the minimum, so Continue starts nothing; only after 100 is typed
            // does it open the chooser.
            money.setText("10")
            input.findViewById<View>(R.id.action_continue).performClick()
            assertEquals(null, AppLauncher.nextStarted(input))
            money.setText("100")
            input.findViewById<View>(R.id.action_continue).performClick()
            val portfolios = start(AppLauncher.nextStarted(input)!!)
            // The chooser has six items here. Row 1 is the create-wallet offer, which for a user
            // who is not signed in leads to LoginActivity.
            val list = rows(portfolios.findViewById(R.id.recycler), 6)
            assertEquals(listOf("My Binance", "Ledger"), listOf(list[3], list[5]).map { it.findViewById<TextView>(R.id.label_portfolio_name).text.toString() })

            list[1].performClick()
            assertEquals(com.fenmetix.crypto.login.LoginActivity::class.java.name, AppLauncher.nextStarted(portfolios)!!.component!!.className)

            val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
            val pm = org.robolectric.Shadows.shadowOf(portfolios.packageManager)
            pm.addActivityIfNotPresent(browser)
            pm.addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
            // Choosing the Ledger row builds Mercuryo's page from the chosen address, the coin and
            // the amount. The amount of 100 arrives as the Double text "100.0".
            list[5].performClick()
            val page = android.net.Uri.parse(AppLauncher.nextStarted(portfolios)!!.dataString)
            assertEquals("exchange.mercuryo.io", page.host)
            assertEquals("0xfeed0000000000000000000000000000000000aa", page.getQueryParameter("address"))
            assertEquals("ETH", page.getQueryParameter("currency"))
            assertEquals("100.0", page.getQueryParameter("fiat_amount"))
            assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(portfolios).resultCode)
            assertTrue(portfolios.isFinishing)
            // The device's account on the backend is keyed by "device:" plus the app's uuid. The
            // report is sent asynchronously, hence the await.
            val account = stubs.server.BackendStub.backend!!.accounts.getValue("device:" + app.analytics.AppPreferences.getUuid())
            await { (account.settings["fiat_purchases"] as List<*>?).orEmpty().isNotEmpty() }
            // The merchant_transaction_id sent to Mercuryo must equal the id stored in the
            // report's params.
            assertEquals(page.getQueryParameter("merchant_transaction_id"),
                ((account.settings["fiat_purchases"] as List<*>).single() as Map<*, *>).let { (it["params"] as Map<*, *>)["id"] })
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /**
     * Wyre's page comes back to the purchase screen through its redirect link: a completed order is reported to the
     * backend with its data, a failed one shows Wyre's reason and reports nothing.
     */
    @Test
    fun wyreRedirectReportsOrderOrShowsFailure() {
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            val (fiat, _) = openFiatOptions()
            val failed = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.example.portfolio://wyre-pay?orderStatus=FAILED&failedReason=Card%20declined"))
            // The app's manifest must route this redirect link to BuyWithFiatActivity.
            assertEquals(BuyWithFiatActivity::class.java.name, fiat.packageManager.resolveActivity(failed, 0)!!.activityInfo.name)
            // onNewIntent is called directly, just as when the link reaches the screen that is
            // already open.
            fiat.onNewIntent(failed)
            // The toast shows failedReason with its %20 decoded.
            assertEquals("Card declined", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

            fiat.onNewIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.example.portfolio://wyre-pay?orderStatus=COMPLETE&transferId=TF_42")))
            val account = stubs.server.BackendStub.backend!!.accounts.getValue("device:" + app.analytics.AppPreferences.getUuid())
            await { (account.settings["fiat_purchases"] as List<*>?).orEmpty().isNotEmpty() }
            // single() also proves that the failed order handled earlier stored no purchase.
            val purchase = (account.settings["fiat_purchases"] as List<*>).single() as Map<*, *>
            assertEquals(listOf("ethereum", "wyre", "TF_42"), listOf(purchase["coinId"], purchase["provider"], (purchase["params"] as Map<*, *>)["transferId"]))
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /**
     * Signed in, with nowhere yet to receive ETH: the create-wallet row asks for a PIN; with it the backend makes the
     * account's own Ethereum wallet, which the list then offers.
     */
    @Test
    fun signedInUserCreatesOwnWalletWithPin() {
        stubs.server.BackendStub.backend!!.market.config.addProperty("cd_tb", true)
        try {
            // Signs up a fresh account through the API and keeps the session token it returns.
            val token = org.json.JSONObject(PortfolioTestSupport.api("POST", "v4/auth/signup", """{"email":"eve@example.com","password":"secret1"}""")).getString("sessionToken")
            val user = com.fenmetix.crypto.models_kt.User(token)
            // The user is written to Realm and set as the current session user, so the screens
            // opened next see a signed-in user.
            io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
            app.session.UserSession.currentUser.value = user
            val (fiat, options) = openFiatOptions()
            options[0].performClick()
            val input = start(AppLauncher.nextStarted(fiat)!!) as InputBuyAmountActivity
            val money = input.findViewById<EditText>(R.id.input_fiat_amount)
            money.requestFocus()
            money.setText("250")
            input.findViewById<View>(R.id.action_continue).performClick()
            val portfolios = start(AppLauncher.nextStarted(input)!!)
            // With nowhere yet to receive ETH, the chooser has four items. Row 1 is the
            // create-wallet row, which now starts CreatePinActivity for a result.
            rows(portfolios.findViewById(R.id.recycler), 4)[1].performClick()
            val pinRequest = org.robolectric.Shadows.shadowOf(portfolios).nextStartedActivityForResult
            assertEquals(com.fenmetix.crypto.trading.CreatePinActivity::class.java.name, pinRequest.intent.component!!.className)
            // The PIN screen's result is delivered by hand with PIN 4821, as though the user had
            // confirmed it.
            org.robolectric.Shadows.shadowOf(portfolios).receiveResult(pinRequest.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_PIN", "4821"))

            val list = portfolios.findViewById<RecyclerView>(R.id.recycler)
            // Position 1 switches to view type 2 once the backend has made the wallet and the list
            // has reloaded. The last line confirms that this row is the new wallet.
            await { list.adapter!!.getItemViewType(1) == 2 }
            // The session token leads to the account, whose only portfolio must be the new
            // Ethereum wallet holding the PIN.
            val account = stubs.server.BackendStub.backend!!.sessions.getValue(token).accountId
            val wallet = stubs.server.BackendStub.backend!!.accounts.getValue(account).portfolios.values.single()
            assertEquals(listOf("Ethereum", "4821"), listOf(wallet.blockchain, wallet.pin))
            assertEquals(wallet.name, rows(list, 4)[1].findViewById<TextView>(R.id.label_portfolio_name).text.toString())
        } finally {
            stubs.server.BackendStub.backend!!.market.config.remove("cd_tb")
        }
    }

    /**
     * The wallet PIN the create-wallet row asks for: the first four digits clear the field for the repeat, a partial
     * repeat stays as typed, and the matching repeat returns the PIN.
     */
    @Test
    fun walletPinIsRepeatedBeforeItIsReturned() {
        // The screen is started with EXTRA_PIN as the boolean true, and the PIN comes back under
        // the same key as a String.
        val pin = start(Intent(RuntimeEnvironment.getApplication(), com.fenmetix.crypto.trading.CreatePinActivity::class.java).putExtra("EXTRA_PIN", true))
        val input = pin.findViewById<EditText>(R.id.input_pin)
        input.setText("4821")
        // The first four digits are accepted and the field is cleared for the repeat.
        assertEquals("", input.text.toString())
        input.setText("48")
        // Two digits are not a full repeat, so they stay in the field and the screen keeps
        // running.
        assertEquals("48", input.text.toString())
        assertTrue(!pin.isFinishing)
        input.setText("4821")
        assertTrue(pin.isFinishing)
        assertEquals("4821", org.robolectric.Shadows.shadowOf(pin).resultIntent.getStringExtra("EXTRA_PIN"))
    }
}
