package com.fenmetix.crypto.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertsActionsDialogFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.BackendStub

/** An alert created from the coin page's alerts tab: its create sheet, the price-limit form, the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreateAlertTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        BackendStub.reset()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /** From the launcher to the home page, a tap on the first coin row (Bitcoin) opens its page. */
    private fun openBitcoin(): ActivityController<out Activity> {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        return AppLauncher.start(AppLauncher.nextStarted(home)!!)
    }

    private fun rows(details: Activity): List<String> {
        val list = details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.label_custom_alert_coin).text.toString() + " | " +
                it.findViewById<TextView>(R.id.label_custom_alert_condition).text.toString() + " | " +
                it.findViewById<TextView>(R.id.label_custom_alert_frequency).text.toString()
        }
    }

    private fun keptAlerts() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    /** Alerts tab -> create: the sheet offers the coin's alert kinds; price limit opens the form for the coin. */
    private fun openPriceLimitForm(controller: ActivityController<out Activity>): ActivityController<out Activity> {
        val details = controller.get() as CoinDetailsActivity
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        await { details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)?.adapter != null && details.findViewById<View>(R.id.btn_custom_alerts_create_alert).isEnabled }
        details.findViewById<View>(R.id.btn_custom_alerts_create_alert).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = details.supportFragmentManager.fragments.filterIsInstance<CustomAlertsActionsDialogFragment>().single()
        val actions = sheet.requireView()
        await { actions.findViewById<View>(R.id.price_limit_button) != null }
        // a coin's alerts: price limit and volume, not the total market cap
        assertEquals(View.VISIBLE, actions.findViewById<View>(R.id.volume_button).visibility)
        assertEquals(View.GONE, actions.findViewById<View>(R.id.market_cap_button).visibility)
        // the actions read on the sheet's light background
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(actions.findViewById<android.widget.TextView>(R.id.price_limit_button).currentTextColor, android.graphics.Color.WHITE) > 3)
        actions.findViewById<View>(R.id.price_limit_button).performClick()
        ShadowLooper.idleMainLooper()
        val intent: Intent = AppLauncher.nextStarted(details)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        // the page goes behind the form, as the system does
        controller.pause()
        return AppLauncher.start(intent)
    }

    /**
     * A price typed into the price-limit form and saved goes to the backend as the coin's alert; the form
     * closes, and the alerts tab, back in front, lists it.
     */
    @Test
    fun priceAlertCreatedFromTheAlertsTab() {
        val controller = openBitcoin()
        val form = openPriceLimitForm(controller).get()
        assertEquals("Bitcoin", form.findViewById<TextView>(R.id.label_create_alert_coin_name).text.toString())
        // the form starts at the coin's price in the user's currency
        assertEquals("USD", form.findViewById<TextView>(R.id.label_create_alert_currency_symbol).text.toString())
        form.findViewById<EditText>(R.id.input_create_alert).setText("70000")
        form.findViewById<View>(R.id.action_create_alert_save).performClick()
        await { form.isFinishing }

        val alert = keptAlerts().single()
        assertEquals("bitcoin", alert["coinId"])
        assertEquals(70000.0, (alert["priceChange"] as Number).toDouble(), 0.0)
        assertEquals("USD", alert["currency"])

        controller.resume()
        val details = controller.get()
        await { (details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)?.adapter?.itemCount ?: 0) == 1 }
        assertEquals(listOf("Bitcoin (BTC) | More than 70,000 USD | Once"), rows(details))
    }

    /**
     * Editing from the coin page: an alert of the alerts tab, its row's Edit, opens in the price-limit form
     * on its stored price; 0 keeps Save off, and a new price is saved over the alert (no new one); the tab lists it.
     */
    @Test
    fun priceAlertEditedFromTheAlertsTab() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0,"currency":"USD"}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","percentChange":5,"conditionType":3,"frequencyType":1}""")
        val controller = openBitcoin()
        val details = controller.get()
        details.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        await { (details.findViewById<RecyclerView>(R.id.recycler_custom_alerts)?.adapter?.itemCount ?: 0) == 2 }
        val row = rows(details).indexOfFirst { "More than" in it }
        details.findViewById<RecyclerView>(R.id.recycler_custom_alerts).getChildAt(row).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        ShadowLooper.idleMainLooper()
        val intent: Intent = AppLauncher.nextStarted(details)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        controller.pause()
        val form = AppLauncher.start(intent).get()
        await { form.findViewById<EditText>(R.id.etPriceSelectionValue)?.text?.toString() == "70000.00" }
        val input = form.findViewById<EditText>(R.id.etPriceSelectionValue)
        val save = form.findViewById<View>(R.id.button_coin_price_alert_save)
        input.setText("0")
        assertFalse(save.isEnabled)
        input.setText("72000")
        save.performClick()
        await { form.isFinishing }
        assertEquals(2, keptAlerts().size)
        assertEquals(72000.0, (keptAlerts().single { it["priceChange"] != null && (it["priceChange"] as Number).toDouble() > 0 }["priceChange"] as Number).toDouble(), 0.0)

        controller.resume()
        await { rows(details).contains("Bitcoin (BTC) | More than 72,000 USD | Once") }
    }

    /** An empty price is refused: the field shakes, nothing is sent and the form stays open. */
    @Test
    fun emptyPriceIsNotSaved() {
        val form = openPriceLimitForm(openBitcoin()).get()
        val input = form.findViewById<EditText>(R.id.input_create_alert)
        input.setText("")
        form.findViewById<View>(R.id.action_create_alert_save).performClick()
        // the field shakes (its required-field animation)
        assertNotNull(input.animation)
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(form.isFinishing)
        assertTrue(keptAlerts().isEmpty())
    }
}
