package com.fenmetix.crypto.transactions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowLooper
import stubs.server.icoTransactionsOf

/**
 * Plus menu -> Add manually -> coin -> the holdings' add-transaction form (the newer
 * screen) -> Add transaction hands the portfolio back to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class PlusMenuAddTransactionTest {

    @Before
    fun setUp() {
        com.fenmetix.crypto.home.HomeTestSupport.startApp()
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        PortfolioTestSupport.finish()
        AppLauncher.closeAll()
    }

    /** Plus menu -> Add manually -> the coin listed as [coinRow]: the form's intent and the form. */
    private fun openForm(home: HomeActivity, coinRow: String): Pair<android.content.Intent, AddTransactionActivity> {
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().first()
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_add_manually).performClick()
        val pickerIntent = shadowOf(home).nextStartedActivityForResult.intent
        val picker = PortfolioTestSupport.start(pickerIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, coinRow)
        shadowOf(home).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        val formIntent = shadowOf(home).nextStartedActivityForResult.intent
        val form = PortfolioTestSupport.start(formIntent) as AddTransactionActivity
        // the form opens on Buy, with the picked coin and the account's manual portfolio
        assertTrue(form.findViewById<View>(R.id.add_tx_buy).isSelected)
        assertEquals(coinRow, form.findViewById<TextView>(R.id.add_tx_coin).text.toString())
        // (the manual portfolios come from a coroutine: wait for them)
        waitUntil { form.findViewById<TextView>(R.id.add_tx_portfolio).text.toString() == "Main" }
        assertEquals("Main", form.findViewById<TextView>(R.id.add_tx_portfolio).text.toString())
        return formIntent to form
    }

    /** Adds [count] of the coin listed as [coinRow] at [price] through the plus menu; the form. */
    private fun addThroughMenu(home: HomeActivity, coinRow: String, count: String, price: String, zeroFirst: Boolean) {
        val (formIntent, form) = openForm(home, coinRow)
        form.findViewById<EditText>(R.id.add_tx_price).setText(price)
        if (zeroFirst) {
            // a zero amount is refused: nothing is sent, the form stays
            form.findViewById<EditText>(R.id.add_tx_amount).setText("0")
            form.findViewById<View>(R.id.add_tx_save).performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(form.isFinishing)
            assertEquals(0, JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").length())
        }
        form.findViewById<EditText>(R.id.add_tx_amount).setText(count)
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // the form's answer reaches the menu, which hands its portfolio to the home screen
        shadowOf(home).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun savedTransactionsOpenThePortfolioTheyWentTo() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        // the account's one portfolio, and the app's portfolio store in step with it (no portfolio of an earlier run)
        val main = PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        addThroughMenu(home, "Bitcoin (BTC)", "0.3", "60000", zeroFirst = true)
        val portfolios = JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions")
        assertEquals(1, portfolios.length())
        // the Portfolio tab opens on the portfolio the menu handed over (PortfoliosMainFragment takes it off the intent)
        val portfolioId = app.analytics.AppPreferences.getSelectedPortfolioId()!!
        assertEquals(main, portfolioId)
        assertEquals(portfolioId, portfolios.getJSONObject(0).getString("po"))
        // what was typed reached the stand-in: the amount, and the price per coin in the user's currency (USD)
        assertEquals(0.3, portfolios.getJSONObject(0).getDouble("c"), 1e-9)
        assertEquals(60000.0, portfolios.getJSONObject(0).getJSONObject("p").getDouble("USD"), 1e-6)
        assertEquals("buy", portfolios.getJSONObject(0).getString("t"))
        assertEquals(1, home.supportFragmentManager.fragments.filterIsInstance<PortfoliosMainFragment>().size)
        // the portfolio shows what was bought: 0.3 BTC at the coin's price
        assertEquals("$19,275.00", PortfolioTestSupport.waitFor(home.window.decorView, R.id.total_value) { it != "$0.00" && it.isNotEmpty() })

        addThroughMenu(home, "Avalanche (AVAX)", "20", "41.5", zeroFirst = false)
        val all = JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions")
        assertEquals(2, all.length())
        assertEquals(setOf(portfolioId), (0 until all.length()).map { all.getJSONObject(it).getString("po") }.toSet())
        assertEquals(portfolioId, app.analytics.AppPreferences.getSelectedPortfolioId())
    }

    /** A transaction opened for an edit (the form as TransactionDetailsHandler opens it) shows its own date and price. */
    @Test
    fun anEditedTransactionShowsItsOwnDateAndPrice() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { home.viewModel.sessionStarted }
        val main = PortfolioTestSupport.portfolio("Main")
        val coin = com.fenmetix.crypto.models.Coin("bitcoin").apply { symbol = "BTC"; name = "Bitcoin" }
        val date = java.util.GregorianCalendar(2024, 0, 2).time
        val old = com.fenmetix.crypto.models_kt.TransactionKt(identifier = "t-old", coinId = coin.identifier, coinSymbol = coin.symbol, count = 0.5,
            purchasePricesJson = "{\"USD\":30000.0}", addDate = date, transactionType = "buy")
        val form = PortfolioTestSupport.start(android.content.Intent(home, AddTransactionActivity::class.java)
            .putExtra("EXTRA_KEY_TRANSACTION", old).putExtra("extra_key_portfolio_id", main)
            .putExtra("EXTRA_KEY_COIN", coin)) as AddTransactionActivity
        assertEquals(java.text.DateFormat.getDateInstance().format(date), form.findViewById<TextView>(R.id.add_tx_date).text.toString())
        assertEquals(30000.0, form.getPriceAsNum(), 1e-6)
    }

    /** Before the first fetch, a failed one is sent again on the refresh cycle's pace, not at once. */
    @Test
    fun aFailedFirstFetchWaitsBeforeTryingAgain() {
        com.fenmetix.crypto.home.HomeTestSupport.withBackendDown {
            PortfoliosManager.removePortfolios() // as at sign-out: no fetch has succeeded yet
            var answers = 0
            PortfoliosManager.updatePortfolios { answers++ }
            com.fenmetix.crypto.home.HomeTestSupport.idleUntil { answers > 1 }
            assertEquals(1, answers)
        }
    }

    /** Signed in: the form sends the device's headers (no token); what it saves shows in the account's portfolio. */
    @Test
    fun aSignedInUsersTransactionShowsInTheirPortfolio() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        val main = PortfolioTestSupport.portfolio("Main")
        // signing up on this device takes its portfolio along; the app keeps the user as a sign-in leaves it
        val token = JSONObject(api("POST", "v4/auth/signup", """{"email":"ann@example.com","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        app.session.UserSession.currentUser.value = user
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        addThroughMenu(home, "Bitcoin (BTC)", "0.3", "60000", zeroFirst = false)
        assertEquals(main, app.analytics.AppPreferences.getSelectedPortfolioId())
        assertEquals("$19,275.00", PortfolioTestSupport.waitFor(home.window.decorView, R.id.total_value) { it != "$0.00" && it.isNotEmpty() })
    }

    /** Selling more than the portfolio holds: the stand-in refuses it, the form stays with its message and Save on again. */
    @Test
    fun sellingMoreThanHeldIsRefused() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (_, form) = openForm(home, "Bitcoin (BTC)")
        form.findViewById<View>(R.id.add_tx_sell).performClick()
        assertTrue(form.findViewById<View>(R.id.add_tx_sell).isSelected)
        assertFalse(form.findViewById<View>(R.id.add_tx_buy).isSelected)
        // the selected type reads differently from the others
        assertTrue(form.findViewById<TextView>(R.id.add_tx_sell).currentTextColor != form.findViewById<TextView>(R.id.add_tx_buy).currentTextColor)
        form.findViewById<EditText>(R.id.add_tx_price).setText("60000")
        form.findViewById<EditText>(R.id.add_tx_amount).setText("1")
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You can't sell more BTC than the portfolio holds", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertTrue(form.findViewById<View>(R.id.add_tx_save).isEnabled)
        assertEquals(0, JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").length())
    }

    /** Taps the form's simple/advanced switch: [position] 0 simple, 1 advanced. */
    private fun pickMode(form: Activity, position: Int) {
        form.findViewById<TabLayout>(R.id.add_tx_mode_tabs).getTabAt(position)!!.view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The simple/advanced switch: a fresh form is simple (no pair, fee or deduct); advanced shows them and is kept for the next form. */
    @Test
    fun theSimpleAdvancedSwitchIsKeptForTheNextForm() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (formIntent, form) = openForm(home, "Bitcoin (BTC)")
        assertEquals(0, form.findViewById<TabLayout>(R.id.add_tx_mode_tabs).selectedTabPosition)
        assertEquals(View.GONE, form.findViewById<View>(R.id.add_tx_fee_amount).visibility)
        assertEquals(View.GONE, form.findViewById<View>(R.id.add_tx_label_pair).visibility)
        pickMode(form, 1)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.add_tx_fee_amount).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.add_tx_label_pair).visibility)
        form.finish()

        // the next form opens on the mode last picked
        val next = PortfolioTestSupport.start(formIntent) as AddTransactionActivity
        assertEquals(1, next.findViewById<TabLayout>(R.id.add_tx_mode_tabs).selectedTabPosition)
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.add_tx_fee_amount).visibility)
        pickMode(next, 0)
        assertEquals(View.GONE, next.findViewById<View>(R.id.add_tx_fee_amount).visibility)
    }

    /**
     * ICO: plus menu -> Add manually -> the picker's "Add a transaction" row opens the form for a coin not listed;
     * without the currency it was bought with nothing is sent; with it the stand-in keeps the coin's name, symbol and
     * the amount invested.
     */
    @Test
    fun anIcoIsSavedByItsNameAndSymbol() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        val main = PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().first()
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_add_manually).performClick()
        val pickerIntent = shadowOf(home).nextStartedActivityForResult.intent
        val picker = PortfolioTestSupport.start(pickerIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.await(picker, "Bitcoin (BTC)")
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.select_currency_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(if (picker.showHeader) 1 else 0)!!.itemView.performClick()
        shadowOf(home).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        val formIntent = shadowOf(home).nextStartedActivityForResult.intent
        assertTrue(formIntent.getBooleanExtra("EXTRA_KEY_IS_ICO", false))
        val form = PortfolioTestSupport.start(formIntent) as AddTransactionActivity
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.add_tx_coin_name).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.add_tx_coin_symbol).visibility)
        form.findViewById<EditText>(R.id.add_tx_coin_name).setText("Newtoken")
        form.findViewById<EditText>(R.id.add_tx_coin_symbol).setText("NEWT")
        form.findViewById<EditText>(R.id.add_tx_amount).setText("1000")
        form.findViewById<EditText>(R.id.add_tx_price).setText("0.05")

        // the currency it was bought with is not picked yet: refused, nothing sent
        form.findViewById<View>(R.id.add_tx_save).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(form.isFinishing)
        val account = stubs.server.BackendStub.backend!!.accounts.values.first { main in it.portfolios }
        assertEquals(0, stubs.server.BackendStub.backend!!.icoTransactionsOf(account).size)

        form.findViewById<View>(R.id.add_tx_currency).performClick()
        val currencyIntent = shadowOf(form).nextStartedActivityForResult.intent
        val currencies = PortfolioTestSupport.start(currencyIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(currencies, "Ethereum (ETH)")
        shadowOf(form).receiveResult(currencyIntent, shadowOf(currencies).resultCode, shadowOf(currencies).resultIntent)
        ShadowLooper.idleMainLooper()
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals(main, shadowOf(form).resultIntent.getStringExtra("extra_key_portfolio_id"))
        val kept = stubs.server.BackendStub.backend!!.icoTransactionsOf(account).single()
        assertEquals("Newtoken", kept["coinName"])
        assertEquals("NEWT", kept["coinSymbol"])
        assertEquals(50.0, (kept["amountInvest"] as Number).toDouble(), 1e-9)
        assertEquals(1000.0, (kept["amountBought"] as Number).toDouble(), 1e-9)
        assertEquals("ETH", kept["baseCurrency"])
        assertEquals(main, kept["portfolioId"])
        // no priced transaction was made
        assertEquals(0, JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").length())
    }

    /** Advanced mode's fee: the fee label opens the fee picker (its percent row makes the fee a percent), the picked coin names the fee, and the fee goes with the buy. */
    @Test
    fun theFeeIsPaidInThePickedCoin() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (_, form) = openForm(home, "Bitcoin (BTC)")
        pickMode(form, 1)
        form.findViewById<View>(R.id.add_tx_label_fee).performClick()
        val percentIntent = shadowOf(form).nextStartedActivityForResult.intent
        val percentPicker = PortfolioTestSupport.start(percentIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.await(percentPicker, "Ethereum (ETH)")
        percentPicker.findViewById<View>(R.id.select_currency_add_transaction).performClick()
        shadowOf(form).receiveResult(percentIntent, shadowOf(percentPicker).resultCode, shadowOf(percentPicker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Fee  (%)", form.findViewById<TextView>(R.id.add_tx_label_fee).text.toString())
        form.findViewById<View>(R.id.add_tx_label_fee).performClick()
        val feeIntent = shadowOf(form).nextStartedActivityForResult.intent
        val picker = PortfolioTestSupport.start(feeIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, "Ethereum (ETH)")
        shadowOf(form).receiveResult(feeIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Fee  (ETH)", form.findViewById<TextView>(R.id.add_tx_label_fee).text.toString())
        form.findViewById<EditText>(R.id.add_tx_price).setText("60000")
        form.findViewById<EditText>(R.id.add_tx_amount).setText("0.3")
        form.findViewById<EditText>(R.id.add_tx_fee_amount).setText("12")
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { form.isFinishing }
        val saved = JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").getJSONObject(0)
        assertEquals(12.0, saved.getDouble("fa"), 1e-9)
    }

    /** A fee picked as a percent stays a percent when the fee picker is opened again and backed out of. */
    @Test
    fun backingOutOfTheFeePickerKeepsThePercentFee() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (_, form) = openForm(home, "Bitcoin (BTC)")
        pickMode(form, 1)
        form.findViewById<View>(R.id.add_tx_label_fee).performClick()
        val percentIntent = shadowOf(form).nextStartedActivityForResult.intent
        val percentPicker = PortfolioTestSupport.start(percentIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.await(percentPicker, "Ethereum (ETH)")
        percentPicker.findViewById<View>(R.id.select_currency_add_transaction).performClick()
        shadowOf(form).receiveResult(percentIntent, shadowOf(percentPicker).resultCode, shadowOf(percentPicker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(form.viewModel.isFeePercent)
        form.findViewById<View>(R.id.add_tx_label_fee).performClick()
        val againIntent = shadowOf(form).nextStartedActivityForResult.intent
        PortfolioTestSupport.start(againIntent)
        shadowOf(form).receiveResult(againIntent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("Fee  (%)", form.findViewById<TextView>(R.id.add_tx_label_fee).text.toString())
        assertTrue(form.viewModel.isFeePercent)
    }

    /** BTC the stand-in computes [portfolioId] holds. */
    private fun btcIn(portfolioId: String): Double {
        val assets = JSONObject(api("GET", "v5/portfolios/$portfolioId")).getJSONArray("assets")
        return (0 until assets.length()).map { assets.getJSONObject(it) }.firstOrNull { it.getString("coinId") == "bitcoin" }?.getDouble("count") ?: 0.0
    }

    /** Taps a side of the transfer: the intent of the options picker it starts, and the picker. */
    private fun openSide(form: Activity, side: Int): Pair<android.content.Intent, Activity> {
        form.findViewById<View>(side).performClick()
        var started: android.content.Intent? = null
        // the started-for-result list is the app's: earlier screens' starts come first
        val options = com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity::class.java.name
        waitUntil { started = shadowOf(form).nextStartedActivityForResult?.intent; started?.component?.className == options }
        return started!! to PortfolioTestSupport.start(started!!)
    }

    /** The names the options picker lists. */
    private fun optionNames(picker: Activity): List<String> {
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_transfer_options)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /** Taps a side of the transfer, picks [name] among the options the stand-in offers, and hands the pick back to the form. */
    private fun pickSide(form: Activity, side: Int, name: String) {
        val (started, picker) = openSide(form, side)
        waitUntil { name in optionNames(picker) }
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_transfer_options)
        list.getChildAt(optionNames(picker).indexOf(name)).performClick()
        shadowOf(form).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /** Once one side of a transfer is the external wallet, the other side's picker leaves the external wallet out. */
    @Test
    fun onlyOneSideOfATransferIsExternal() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        PortfolioTestSupport.portfolio("Main")
        PortfolioTestSupport.portfolio("Savings")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (_, form) = openForm(home, "Bitcoin (BTC)")
        pickMode(form, 1)
        form.findViewById<View>(R.id.add_tx_transfer).performClick()
        pickSide(form, R.id.add_tx_transfer_to, "External wallet")
        assertEquals("External wallet", form.findViewById<TextView>(R.id.add_tx_transfer_to).text.toString())
        val (_, from) = openSide(form, R.id.add_tx_transfer_from)
        waitUntil { optionNames(from).isNotEmpty() }
        assertEquals(listOf("Main", "Savings"), optionNames(from))
    }

    /** The Transfer tab: the coins move from one portfolio to the other; without a side nothing is sent. */
    @Test
    fun aTransferMovesCoinsBetweenPortfolios() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        val main = PortfolioTestSupport.portfolio("Main")
        val savings = PortfolioTestSupport.portfolio("Savings")
        PortfolioTestSupport.transaction(main, "bitcoin", "buy", 2.0, 40000.0)
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        val (_, form) = openForm(home, "Bitcoin (BTC)")
        // transfers between places are advanced mode's
        pickMode(form, 1)
        form.findViewById<View>(R.id.add_tx_transfer).performClick()
        form.findViewById<EditText>(R.id.add_tx_amount).setText("0.5")
        // no side picked yet: refused, nothing sent
        form.findViewById<View>(R.id.add_tx_save).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(form.isFinishing)
        assertEquals(1, JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").length())

        pickSide(form, R.id.add_tx_transfer_from, "Main")
        pickSide(form, R.id.add_tx_transfer_to, "Savings")
        assertEquals("Main", form.findViewById<TextView>(R.id.add_tx_transfer_from).text.toString())
        assertEquals("Savings", form.findViewById<TextView>(R.id.add_tx_transfer_to).text.toString())
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals(1.5, btcIn(main), 1e-9)
        assertEquals(0.5, btcIn(savings), 1e-9)
    }
}
