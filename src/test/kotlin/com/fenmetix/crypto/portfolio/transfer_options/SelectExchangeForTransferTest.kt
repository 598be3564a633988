package com.fenmetix.crypto.portfolio.transfer_options

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * A transfer's "from" side is an exchange. The coin's add-transaction form -> Transfer -> From -> Exchange opens the
 * exchange picker (app.ui.callbacks2.LambdaDispatcher 8), which lists the exchanges trading the coin under their first
 * letter (loadExchanges, EventSink kind 0); the search narrows them (LambdaDispatcher 9); a tapped exchange
 * (TransferCallback 0) goes back through the options picker to the form, and the transfer is booked into the portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class SelectExchangeForTransferTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /** Taps [view] of [screen]; the intent of the [opened] screen it starts for a result, and that screen. */
    private fun follow(screen: Activity, view: View, opened: Class<*>): Pair<Intent, Activity> {
        view.performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(screen).nextStartedActivityForResult?.intent; started?.component?.className == opened.name }
        return started!! to PortfolioTestSupport.start(started!!)
    }

    /** Hands [screen]'s result back to [caller], which started it with [intent]. */
    private fun handBack(caller: Activity, intent: Intent, screen: Activity) {
        shadowOf(caller).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun anExchangePickedForTheFromSideIsBooked() {
        val main = portfolio("Main")
        // the app's portfolio store in step with the account (no portfolio of an earlier test)
        var synced = false
        PortfoliosManager.updatePortfolios { synced = true }
        waitUntil { synced }
        val coin = Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }
        val form = PortfolioTestSupport.start(AddTransactionActivity.createCoinIntent(RuntimeEnvironment.getApplication(), coin, main))
        form.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        form.findViewById<View>(R.id.action_transfer).performClick()

        // From -> the options -> Exchange -> the exchanges quoting Bitcoin in money, each under its first letter
        val (optionsIntent, options) = follow(form, form.findViewById(R.id.action_sent_receive_from), TransferOptionsActivity::class.java)
        val optionList = options.findViewById<RecyclerView>(R.id.rv_transfer_options)
        waitUntil { "Exchange" in rows(optionList) }
        val (pickerIntent, picker) = follow(options, optionList.getChildAt(rows(optionList).indexOf("Exchange")), SelectExchangeForTransferActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.rv_select_exchange)
        waitUntil { rows(list).isNotEmpty() }
        assertEquals(listOf("C", "coinbase", "K", "kraken", "B", "bitstamp"), rows(list))
        picker.findViewById<EditText>(R.id.et_search_exchange).setText("kra")
        waitUntil { rows(list) == listOf("K", "kraken") }
        list.getChildAt(1).performClick()
        assertEquals("kraken", shadowOf(picker).resultIntent.getStringExtra("EXTRA_KEY_EXCHANGE_PAIR"))

        // the options picker hands the exchange to the form
        handBack(options, pickerIntent, picker)
        handBack(form, optionsIntent, options)
        assertEquals("kraken", form.findViewById<TextView>(R.id.label_sent_receive_from_exchange).text.toString())

        // To -> Main; 0.5 BTC moves from the exchange into Main
        val (toIntent, toOptions) = follow(form, form.findViewById(R.id.action_sent_receive_to), TransferOptionsActivity::class.java)
        val toList = toOptions.findViewById<RecyclerView>(R.id.rv_transfer_options)
        waitUntil { "Main" in rows(toList) }
        toList.getChildAt(rows(toList).indexOf("Main")).performClick()
        handBack(form, toIntent, toOptions)
        form.findViewById<EditText>(R.id.edit_text_count).setText("0.5")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        waitUntil { form.isFinishing }
        val assets = JSONObject(api("GET", "v5/portfolios/$main")).getJSONArray("assets")
        val btc = (0 until assets.length()).map { assets.getJSONObject(it) }.first { it.getString("coinId") == "bitcoin" }
        assertEquals(0.5, btc.getDouble("count"), 1e-9)
    }

    /** A coin the stand-in does not know: the picker shows the server's refusal and lists nothing. */
    @Test
    fun anUnknownCoinShowsTheRefusal() {
        val coin = Coin().apply { identifier = "no-such-coin"; symbol = "NSC"; name = "None" }
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectExchangeForTransferActivity::class.java).putExtra("EXTRA_KEY_COIN", coin)
        val picker = PortfolioTestSupport.start(intent)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown coin no-such-coin", ShadowToast.getTextOfLatestToast())
        assertEquals(0, picker.findViewById<RecyclerView>(R.id.rv_select_exchange).adapter!!.itemCount)
    }
}
