package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** The markets home's currency button and the currency picker it opens the first time (multi-select, at least two kept). */
@RunWith(RobolectricTestRunner::class)
class CurrencyButtonTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        app.holders.CurrencyHelper.loaded = false
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun launchHome(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    private fun openPicker(from: HomeActivity): RecyclerView {
        val chooser = AppLauncher.start(AppLauncher.nextStarted(from)!!).get() as ChooseCurrencyActivity
        val list = chooser.findViewById<RecyclerView>(R.id.list_choose_currency)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        return list
    }

    private fun RecyclerView.tapRow(text: String) {
        measure(1080, 40000); layout(0, 0, 1080, 40000)
        val row = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_item_currency_name).text.toString() == text }
        assertTrue(text, row != null)
        row!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun kept() = UserSettings.get().getCurrencies().toList()

    /** The first tap opens the picker; the two currencies chosen there are what later taps cycle through (and the account's settings hold). */
    @Test
    fun chosenCurrenciesAreWhatTheButtonCycles() {
        val home = launchHome()
        home.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val button = home.findViewById<TextView>(R.id.action_fragment_home_btc)
        assertEquals("USD", button.text.toString())
        button.performClick()
        val picker = openPicker(home)
        assertEquals(listOf("USD", "BTC", "ETH"), kept())
        picker.tapRow("EUR/€")
        picker.tapRow(picker.rowText("BTC"))
        picker.tapRow(picker.rowText("ETH"))
        assertEquals(listOf("EUR", "USD"), kept().sorted())

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("EUR", button.text.toString())
        assertEquals("EUR", UserSettings.get().getCurrencySymbol())
        val device = "device:" + utils.AppPreferences.getUuid()
        HomeTestSupport.waitFor { BackendStub.backend!!.accounts[device]?.settings?.get("currency") == "EUR" }
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("USD", button.text.toString())
    }

    /** The next currency is the header figure's at once (HomeFragmentAction's currency mode), not at the figure's next 5 s turn. */
    @Test
    fun theHeaderFigureTurnsToTheNextCurrency() {
        app.analytics.AppPreferences.preferences.edit().putBoolean("currency.hint", true).commit()
        try {
        val activity = launchHome()
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as com.fenmetix.crypto.home.main.HomeFragment
        val figure = home.viewModel.liveData
        // Every answer that writes the label first, each in its own format (one landing after the tap would replace the
        // figure's BTC text): the figure, the totals' callback (MarketCapCallback, the only one to set home.volume) and the
        // market cap the coins tab's push brings (MarketCapObserver). home.marketCap alone is met by whichever comes first.
        HomeTestSupport.waitFor { figure.value != null && home.volume != 0.0 && livedata.LiveDataHolder.marketCapLiveData.value != null }
        val inUsd = figure.value!!.valueText

        activity.findViewById<View>(R.id.action_fragment_home_btc).performClick()
        assertEquals("BTC", UserSettings.get().getCurrencySymbol())
        val inBtc = market.MarketItem(figure.value!!.metric, "", figure.value!!.value, 0.0)
            .also { home.viewModel.cache.formatMarketItem(it) }.valueText
        assertTrue(inBtc != inUsd)
        HomeTestSupport.waitFor { home.marketCapValueLabel.text.toString() == inBtc }
        assertEquals("BTC", home.btcActionView.text.toString())
        } finally {
            // The currency and the hint outlive the test (kept statics): the next tests start from USD and the picker.
            app.analytics.AppPreferences.preferences.edit().putBoolean("currency.hint", false).commit()
            UserSettings.get().setNextCurrency("USD")
            ShadowLooper.idleMainLooper()
        }
    }

    /** With two kept a chosen one can't be taken off (also when a search narrowed the rows); a third can be added, then one taken off. */
    @Test
    fun atLeastTwoCurrenciesStayChosen() {
        val home = launchHome()
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_settings).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_settings_currency).performClick()
        val picker = openPicker(home)
        picker.tapRow(picker.rowText("BTC"))
        assertEquals(listOf("ETH", "USD"), kept().sorted())
        picker.tapRow(picker.rowText("ETH"))
        assertEquals(listOf("ETH", "USD"), kept().sorted())

        (picker.context as ChooseCurrencyActivity).findViewById<CSSearchView>(R.id.search_choose_currency).input.setText("Eu")
        ShadowLooper.idleMainLooper()
        picker.tapRow("EUR/€")
        assertEquals(listOf("USD", "EUR", "ETH").sorted(), kept().sorted())
        picker.tapRow("EUR/€")
        assertEquals(listOf("USD", "ETH").sorted(), kept().sorted())
    }

    /** The wallet screen's currency label is the same button (WalletFragment's bind): first tap the picker, then the next kept currency. */
    @Test
    fun walletsCurrencyLabelIsTheCurrencyButton() {
        val home = launchHome()
        home.openFragment(com.fenmetix.crypto.home.wallet.WalletFragment())
        ShadowLooper.idleMainLooper()
        val label = home.findViewById<TextView>(R.id.action_currency)
        assertEquals("USD", label.text.toString())
        label.performClick()
        openPicker(home)
        label.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("BTC", UserSettings.get().getCurrencySymbol())
        assertEquals("BTC", label.text.toString())
    }

    private fun RecyclerView.rowText(symbol: String): String {
        measure(1080, 40000); layout(0, 0, 1080, 40000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.label_item_currency_name).text.toString() }
            .first { it.startsWith("$symbol/") }
    }
}
