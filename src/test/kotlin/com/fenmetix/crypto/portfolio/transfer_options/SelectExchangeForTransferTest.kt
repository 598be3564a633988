package com.fenmetix.crypto.portfolio.transfer_options

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * J23: a transfer's "from" side is an exchange. Plus menu -> Add manually -> Bitcoin -> Transfer -> From -> Exchange opens
 * the exchange picker (app.ui.callbacks2.LambdaDispatcher 8), which lists the exchanges trading the coin under their first
 * letter (loadExchanges, EventSink kind 0); the search narrows them (LambdaDispatcher 9); a tapped exchange
 * (TransferCallback 0) goes back through the options picker to the form, and the transfer is booked into the portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class SelectExchangeForTransferTest {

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

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun anExchangePickedForTheFromSideIsBooked() {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        val main = PortfolioTestSupport.portfolio("Main")
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }

        // plus menu -> Add manually -> Bitcoin: the form
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().first()
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_add_manually).performClick()
        val coinIntent = shadowOf(home).nextStartedActivityForResult.intent
        val coinPicker = PortfolioTestSupport.start(coinIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(coinPicker, "Bitcoin (BTC)")
        shadowOf(home).receiveResult(coinIntent, shadowOf(coinPicker).resultCode, shadowOf(coinPicker).resultIntent)
        ShadowLooper.idleMainLooper()
        val form = PortfolioTestSupport.start(shadowOf(home).nextStartedActivityForResult.intent) as AddTransactionActivity
        // transfers are advanced mode's
        form.findViewById<TabLayout>(R.id.add_tx_mode_tabs).getTabAt(1)!!.view.performClick()
        ShadowLooper.idleMainLooper()
        form.findViewById<View>(R.id.add_tx_transfer).performClick()

        // From -> the options picker -> Exchange
        form.findViewById<View>(R.id.add_tx_transfer_from).performClick()
        var optionsIntent: Intent? = null
        waitUntil {
            optionsIntent = shadowOf(form).nextStartedActivityForResult?.intent
            optionsIntent?.component?.className == TransferOptionsActivity::class.java.name
        }
        val options = PortfolioTestSupport.start(optionsIntent!!)
        val optionList = options.findViewById<RecyclerView>(R.id.rv_transfer_options)
        waitUntil { "Exchange" in rows(optionList) }
        optionList.getChildAt(rows(optionList).indexOf("Exchange")).performClick()
        val pickerIntent = shadowOf(options).nextStartedActivityForResult.intent
        assertEquals(SelectExchangeForTransferActivity::class.java.name, pickerIntent.component!!.className)

        // the exchanges quoting Bitcoin in money, each under its first letter
        val picker = PortfolioTestSupport.start(pickerIntent)
        val list = picker.findViewById<RecyclerView>(R.id.rv_select_exchange)
        waitUntil { rows(list).isNotEmpty() }
        assertEquals(listOf("C", "coinbase", "K", "kraken", "B", "bitstamp"), rows(list))
        picker.findViewById<EditText>(R.id.et_search_exchange).setText("kra")
        waitUntil { rows(list) == listOf("K", "kraken") }
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("kraken", shadowOf(picker).resultIntent.getStringExtra("EXTRA_KEY_EXCHANGE_PAIR"))

        // the options picker hands the exchange to the form
        shadowOf(options).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        shadowOf(form).receiveResult(optionsIntent!!, shadowOf(options).resultCode, shadowOf(options).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("kraken", form.findViewById<TextView>(R.id.add_tx_transfer_from).text.toString())

        // To -> Main; 0.5 BTC moves from the exchange into Main
        form.findViewById<View>(R.id.add_tx_transfer_to).performClick()
        var toIntent: Intent? = null
        waitUntil {
            toIntent = shadowOf(form).nextStartedActivityForResult?.intent
            toIntent?.component?.className == TransferOptionsActivity::class.java.name
        }
        val toPicker = PortfolioTestSupport.start(toIntent!!)
        val toList = toPicker.findViewById<RecyclerView>(R.id.rv_transfer_options)
        waitUntil { "Main" in rows(toList) }
        toList.getChildAt(rows(toList).indexOf("Main")).performClick()
        shadowOf(form).receiveResult(toIntent!!, shadowOf(toPicker).resultCode, shadowOf(toPicker).resultIntent)
        ShadowLooper.idleMainLooper()
        form.findViewById<EditText>(R.id.add_tx_amount).setText("0.5")
        form.findViewById<View>(R.id.add_tx_save).performClick()
        waitUntil { form.isFinishing }
        val transfer = JSONObject(api("GET", "v2/transactions")).getJSONArray("transactions").getJSONObject(0)
        assertEquals("exchange", transfer.optString("transferFromId", transfer.optString("tfi")))
        val assets = JSONObject(api("GET", "v5/portfolios/$main")).getJSONArray("assets")
        val btc = (0 until assets.length()).map { assets.getJSONObject(it) }.first { it.getString("coinId") == "bitcoin" }
        assertEquals(0.5, btc.getDouble("count"), 1e-9)
    }
}
