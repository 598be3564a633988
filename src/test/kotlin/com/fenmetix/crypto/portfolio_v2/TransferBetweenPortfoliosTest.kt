/*
 * Robolectric tests that drive the add-transaction form's transfer mode against portfolios made
 * through PortfolioTestSupport, then check what the backend booked. Each test runs between
 * startFresh and finish. pick and optionsOf share one path: click a side button, poll until the
 * form has asked for a picker activity, and start that picker by hand. Only pick hands the
 * picker's result back to the form, so only pick changes the form's choice. btcIn reads holdings
 * from the backend's portfolio response, so the assertions check booked amounts rather than what
 * the screen shows. layOut gives a RecyclerView a size so it creates its row views.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TransferBetweenPortfoliosTest {

    /**
     * Runs before every test, so each test's option lists and holdings come only from what it
     * creates after startFresh.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    /**
     * Runs after every test, even a failed one, so the next test starts from its own setUp.
     */
    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** BTC held by each portfolio, as the stand-in computes it from the transactions. */
    private fun btcIn(portfolioId: String): Double {
        // Holdings come from the portfolio's "assets" array; the BTC entry is the one whose coinId
        // is "bitcoin".
        val assets = JSONObject(api("GET", "v5/portfolios/$portfolioId")).getJSONArray("assets")
        // A portfolio with no bitcoin entry reads 0.0 rather than failing, e.g. Savings before any
        // transfer.
        return (0 until assets.length()).map { assets.getJSONObject(it) }.firstOrNull { it.getString("coinId") == "bitcoin" }?.getDouble("count") ?: 0.0
    }

    /** Taps a side of the transfer, picks [name] among the options the stand-in offers, and hands the pick back to the form. */
    private fun pick(form: Activity, side: Int, name: String) {
        form.findViewById<View>(side).performClick()
        var started: Intent? = null
        // Clicking only records the intent for the picker. nextStartedActivityForResult hands each
        // recorded start out once, so the loop polls until the click's intent shows up.
        waitUntil { started = shadowOf(form).nextStartedActivityForResult?.intent; started != null }
        val picker = PortfolioTestSupport.start(started!!)
        val list = picker.findViewById<RecyclerView>(R.id.rv_transfer_options)
        // The picker's rows fill in later, so this waits until a row with the wanted text is
        // attached.
        waitUntil { (0 until list.childCount).any { (list.getChildAt(it) as TextView).text.toString() == name } }
        val names = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // indexOf looks only at attached children; it is the same index as in the list of texts
        // read just above.
        list.getChildAt(names.indexOf(name)).performClick()
        // Without this the form never learns which option was picked, and its side label keeps its
        // old value.
        shadowOf(form).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The tab's list is below the chart, off the test's screen: give it room to show its rows. */
    private fun layOut(list: RecyclerView) {
        // Exact 1080×1920 specs. Without a measure and layout the RecyclerView has no children,
        // and getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Opens the options of a side, as the form does; the names it lists. */
    private fun optionsOf(form: Activity, side: Int): List<String> {
        form.findViewById<View>(side).performClick()
        var started: Intent? = null
        waitUntil { started = shadowOf(form).nextStartedActivityForResult?.intent; started != null }
        val list = PortfolioTestSupport.start(started!!).findViewById<RecyclerView>(R.id.rv_transfer_options)
        // Waits until every adapter item has an attached view, so the names returned are the whole
        // list and not a partial one.
        waitUntil { list.childCount > 0 && list.childCount == list.adapter?.itemCount }
        // The picker is left open and no result is delivered, so asking for options changes
        // nothing on the form.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun coinsFromOutsideCanOnlyGoToAnOwnPortfolio() {
        val main = portfolio("Main")
        portfolio("Savings")
        transaction(main, "bitcoin", "buy", 1.0, 40000.0)
        val coin = com.fenmetix.crypto.models.Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }
        // Opens the form for bitcoin with Main as its portfolio, without going through the
        // portfolio tab.
        val form = PortfolioTestSupport.start(AddTransactionActivity.createCoinIntent(RuntimeEnvironment.getApplication(), coin, main))
        // Tab index 1 is the form's advanced tab, which holds the transfer button.
        form.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        form.findViewById<View>(R.id.action_transfer).performClick()
        // the chosen type's button stands out from buy and sell
        fun tint(id: Int) = form.findViewById<View>(id).let { it.backgroundTintList!!.getColorForState(it.drawableState, 0) }
        assertTrue(tint(R.id.action_transfer) != tint(R.id.action_buy))

        // With no source picked, the destination offers both portfolios followed by the two
        // outside places.
        assertEquals(listOf("Main", "Savings", "External wallet", "Exchange"), optionsOf(form, R.id.action_sent_receive_to))
        pick(form, R.id.action_sent_receive_from, "External wallet")
        // Once the source is outside, the outside places drop out of the destination list.
        assertEquals(listOf("Main", "Savings"), optionsOf(form, R.id.action_sent_receive_to))
    }

    @Test
    fun aTransferMovesCoinsFromOnePortfolioToAnother() {
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        // Two coins in Main give its tab two asset rows, which the wait below relies on.
        transaction(main, "bitcoin", "buy", 2.0, 40000.0)
        transaction(main, "ethereum", "buy", 3.0, 2000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        // The tab's root view lives in the home activity, which is where the form is started from.
        val home = root.context as Activity
        waitForTabs(root, "All", "Main", "Savings")
        tab(root, "Main")
        val assets = PortfolioTestSupport.assetsList(root)
        waitUntil { assets.adapter!!.itemCount == 2 }
        layOut(assets)
        // The BTC row is found by its symbol because the test does not assume a row order.
        val btcRow = (0 until assets.childCount).map { assets.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.portfolio_asset_card_symbol).text.toString() == "BTC" }
        btcRow.performClick()
        var opened: ShadowActivity.IntentForResult? = null
        // Starts that are not the form are consumed and skipped until the form's intent comes up.
        waitUntil { opened = shadowOf(home).nextStartedActivityForResult; opened?.intent?.component?.className == AddTransactionActivity::class.java.name }
        val form = PortfolioTestSupport.start(opened!!.intent) as AddTransactionActivity
        // Opened from Main's row, the form has Main preset as its portfolio.
        assertEquals("Main", form.findViewById<TextView>(R.id.label_portfolio).text.toString())

        form.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select() // Advanced: transfers between places
        form.findViewById<View>(R.id.action_transfer).performClick()
        pick(form, R.id.action_sent_receive_from, "Main")
        pick(form, R.id.action_sent_receive_to, "Savings")
        assertEquals("Main", form.findViewById<TextView>(R.id.label_sent_receive_from_exchange).text.toString())
        assertEquals("Savings", form.findViewById<TextView>(R.id.label_sent_receive_to_wallet).text.toString())

        // More than Main holds: refused, nothing booked, the form stays
        form.findViewById<EditText>(R.id.edit_text_count).setText("5")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        var alert: AlertDialog? = null
        // Takes the most recently shown AlertDialog, which is the refusal.
        waitUntil { alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull(); alert != null }
        assertEquals("You can't transfer more BTC than Main holds", alert!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(false, form.isFinishing)
        assertEquals(2.0, btcIn(main), 1e-9)

        form.findViewById<EditText>(R.id.edit_text_count).setText("0.5")
        // 0.5 is within the 2 held; after booking, Main has 2 − 0.5 = 1.5 and Savings has 0.5.
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        // The form finishing is the sign that the transfer was booked.
        waitUntil { form.isFinishing }
        assertEquals(1.5, btcIn(main), 1e-9)
        assertEquals(0.5, btcIn(savings), 1e-9)

        // Back on the tab: Savings now lists the BTC it received
        shadowOf(home).receiveResult(opened!!.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        tab(root, "Savings")
        // Savings holds only the BTC it received, so one row.
        waitUntil { assets.adapter!!.itemCount == 1 }
        layOut(assets)
        // The safe calls turn a missing row into the text "null", so the assertion fails instead
        // of throwing.
        assertEquals("BTC", assets.getChildAt(0)?.findViewById<TextView>(R.id.portfolio_asset_card_symbol)?.text.toString())
    }
}
