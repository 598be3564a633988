package com.fenmetix.crypto.alerts

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import app.home.coins.AppConfig2
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.Coin
import io.realm.Realm
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertsActionsDialogFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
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
import stubs.server.BackendStub

/** The home shell's Alerts tab (AlertsListFragment): the user's alerts of all coins, searched, switched and edited. */
@RunWith(RobolectricTestRunner::class)
class AlertsTabTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // what earlier tests left on the stand-in stays out of this one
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

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).get()

    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.alert_row_name).text.toString() + " | " +
                it.findViewById<TextView>(R.id.alert_row_condition).text.toString()
        }.sorted()
    }

    private fun keptAlerts() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    private fun alertsList(home: Activity) = home.findViewById<RecyclerView>(R.id.rv_custom_alerts)

    /**
     * The Alerts item shows the custom alerts page (custom_alerts.fragment.CustomAlertsFragment)
     * with the alerts of both coins the backend keeps; the search narrows them (a query nothing matches shows the
     * no-match state), a row's switch turns its alert off on the backend, and a tap opens it in the form to edit.
     */
    @Test
    fun alertsTabListsSearchesSwitchesAndEditsAlerts() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":1,"note":"sell"}""")
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.currentFragment is AlertsListFragment)
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout_alerts)
        assertEquals("Custom", tabs.getTabAt(0)!!.text.toString())

        await { (alertsList(home)?.adapter?.itemCount ?: 0) == 2 }
        val list = alertsList(home)
        val shown = rows(list)
        assertEquals(2, shown.size)
        assertTrue(shown.toString(), shown[0].startsWith("Bitcoin (BTC) | More than") && shown[0].contains("70,000"))
        assertTrue(shown.toString(), shown[1].startsWith("Ethereum (ETH) | Less than") && shown[1].contains("4,000"))

        // the search keeps Ethereum only; a query nothing matches shows the no-match state
        val search = home.findViewById<com.fenmetix.crypto.search_bar.CSSearchView>(R.id.sv_custom_alerts)
        search.setSearchText("eth")
        await { list.adapter!!.itemCount == 1 }
        assertEquals("Ethereum (ETH)", rows(list).single().substringBefore(" |"))
        search.setSearchText("zzz")
        await { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.es_custom_alerts).visibility)
        search.setSearchText("")
        await { list.adapter!!.itemCount == 2 }

        // Ethereum's switch turns its alert off on the backend
        rows(list)
        val ethereum = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.alert_row_name).text.startsWith("Ethereum") }
        assertEquals("sell", ethereum.findViewById<TextView>(R.id.alert_row_notes).text.toString())
        ethereum.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.alert_row_switch).performClick()
        await { keptAlerts().any { it["coinId"] == "ethereum" && it["disabled"] == true } }
        assertEquals(false, keptAlerts().first { it["coinId"] == "bitcoin" }["disabled"] ?: false)

        // a tap opens the alert in the price-limit form, to edit it (AlertFormsTest goes on in the form)
        ethereum.findViewById<View>(R.id.alert_row_container).performClick()
        ShadowLooper.idleMainLooper()
        val intent: Intent = AppLauncher.nextStarted(home)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        val edited = intent.getParcelableExtra("EXTRA_CREATE_EDIT_ALERT_MODEL",
            com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel::class.java)!!
        assertEquals(AlertType.PriceLimit, edited.alertType)
        assertEquals(4000.0, edited.priceChangeValue, 0.0)
        assertEquals("ethereum", BackendStub.backend!!.accounts.values.mapNotNull { it.alerts[edited.objectId] }.single()["coinId"])
    }

    /**
     * Create from the Alerts tab (no coin): the sheet offers the total market cap; its form saves a market-cap
     * alert to the backend, and the tab, back in front, lists it.
     */
    @Test
    fun marketCapAlertCreatedFromTheAlertsTab() {
        val splash = start(AppLauncher.launchIntent())
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val home = controller.get() as HomeActivity
        // the forms without a coin start from the coin cache's Bitcoin (CreateAlertFragment.handleArguments):
        // the cache as the app's coin load leaves it (App.onResume for the markets home, AppConfig2.loadCoins)
        AppConfig2.loadCoins(null)
        await { DBHelper.getObject(Coin::class.java, "bitcoin") != null }
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        await { home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter != null }
        home.findViewById<View>(R.id.btn_custom_alerts_list_create).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (home.currentFragment as AlertsListFragment).childFragmentManager.fragments
            .filterIsInstance<CustomAlertsActionsDialogFragment>().single()
        val actions = sheet.requireView()
        await { actions.findViewById<View>(R.id.market_cap_button) != null }
        // without a coin the total market cap is offered
        assertEquals(View.VISIBLE, actions.findViewById<View>(R.id.market_cap_button).visibility)
        // readable on the sheet: not its white
        assertFalse(actions.findViewById<TextView>(R.id.market_cap_button).currentTextColor == android.graphics.Color.WHITE)
        actions.findViewById<View>(R.id.market_cap_button).performClick()
        ShadowLooper.idleMainLooper()
        val intent: Intent = AppLauncher.nextStarted(home)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        controller.pause()
        val form = AppLauncher.start(intent).get()
        // the form shows the market cap once loaded, in its unit (billions here, CreateAlertFragment.valueScale)
        val input = form.findViewById<EditText>(R.id.input_create_alert)
        await { input.text.isNotEmpty() }
        input.setText("3")
        form.findViewById<View>(R.id.action_create_alert_save).performClick()
        await { form.isFinishing }

        val alert = keptAlerts().single()
        assertEquals(AlertType.TotalMarketCap.ordinal, (alert["alertType"] as Number).toInt())
        assertEquals(3e9, (alert["priceChange"] as Number).toDouble(), 0.0)
        assertEquals("USD", alert["currency"])

        controller.resume()
        await { (home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter?.itemCount ?: 0) == 1 }
        val row = rows(home.findViewById(R.id.rv_custom_alerts)).single()
        assertTrue(row, row.startsWith("Total Market Cap | More than") && row.contains("3,000,000,000"))
    }

    /**
     * A coin picked in the Alerts tab's price-limit form stays picked when the form is recreated (a rotation), and
     * the alert is saved on that coin.
     */
    @Test
    fun pickedCoinStaysWhenThePriceFormIsRecreated() {
        val splash = start(AppLauncher.launchIntent())
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val home = controller.get() as HomeActivity
        AppConfig2.loadCoins(null)
        await { DBHelper.getObject(Coin::class.java, "bitcoin") != null && DBHelper.getObject(Coin::class.java, "ethereum") != null }
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        await { home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter != null }
        home.findViewById<View>(R.id.btn_custom_alerts_list_create).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (home.currentFragment as AlertsListFragment).childFragmentManager.fragments
            .filterIsInstance<CustomAlertsActionsDialogFragment>().single()
        await { sheet.view?.findViewById<View>(R.id.price_limit_button) != null }
        sheet.requireView().findViewById<View>(R.id.price_limit_button).performClick()
        ShadowLooper.idleMainLooper()
        val intent: Intent = AppLauncher.nextStarted(home)!!
        controller.pause()
        val formController = AppLauncher.start(intent)
        var form = formController.get()
        await { form.findViewById<TextView>(R.id.label_create_alert_coin_name).text.toString() == "Bitcoin" }

        // Ethereum picked in the coin picker
        form.findViewById<View>(R.id.label_create_alert_coin_name).performClick()
        ShadowLooper.idleMainLooper()
        val ethereum = DBHelper.getObject(Coin::class.java, "ethereum")!!
        shadowOf(form).receiveResult(AppLauncher.nextStarted(form)!!, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_CURRENCY", ethereum))
        ShadowLooper.idleMainLooper()
        assertEquals("Ethereum", form.findViewById<TextView>(R.id.label_create_alert_coin_name).text.toString())

        formController.recreate()
        form = formController.get()
        ShadowLooper.idleMainLooper()
        assertEquals("Ethereum", form.findViewById<TextView>(R.id.label_create_alert_coin_name).text.toString())
        form.findViewById<EditText>(R.id.input_create_alert).setText("3000")
        form.findViewById<View>(R.id.action_create_alert_save).performClick()
        await { form.isFinishing }
        assertEquals("ethereum", keptAlerts().single()["coinId"])
    }
    /**
     * From a fresh start (no markets home, no coin cached) the Alerts tab's Create -> Price limit
     * opens the form on Bitcoin, fetched as the form's last resort; an empty value is refused, two alerts are saved.
     */
    @Test
    fun priceLimitFormOpensOnBitcoinFromAFreshStart() {
        // a fresh start's empty coin cache; what earlier tests cached is put back after
        val realm = Realm.getDefaultInstance()
        val kept = realm.copyFromRealm(realm.where(Coin::class.java).findAll())
        val cached = HashMap(AppConfig2.coinsById)
        realm.executeTransaction { it.delete(Coin::class.java) }
        AppConfig2.coinsById.clear()
        try {
            createTwoPriceAlertsWithoutACachedCoin()
        } finally {
            realm.executeTransaction { it.copyToRealmOrUpdate(kept) }
            AppConfig2.coinsById.putAll(cached)
        }
    }

    private fun createTwoPriceAlertsWithoutACachedCoin() {
        val splash = start(AppLauncher.launchIntent())
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val home = controller.get() as HomeActivity
        assertEquals(null, DBHelper.getObject(Coin::class.java, "bitcoin"))
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        for (value in listOf("", "61000", "58000")) {
            await { home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter != null }
            // the create button takes one tap per 500 ms (ViewUtils.setOnSingleClick)
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
            home.findViewById<View>(R.id.btn_custom_alerts_list_create).performClick()
            fun sheets() = (home.currentFragment as AlertsListFragment).childFragmentManager.fragments
                .filterIsInstance<CustomAlertsActionsDialogFragment>()
            await { sheets().isNotEmpty() }
            val sheet = sheets().last()
            await { sheet.view?.findViewById<View>(R.id.price_limit_button) != null }
            sheet.requireView().findViewById<View>(R.id.price_limit_button).performClick()
            ShadowLooper.idleMainLooper()
            val intent: Intent = AppLauncher.nextStarted(home)!!
            controller.pause()
            val form = AppLauncher.start(intent).get()
            await { form.findViewById<TextView>(R.id.label_create_alert_coin_name).text.toString() == "Bitcoin" }
            val input = form.findViewById<EditText>(R.id.input_create_alert)
            await { input.text.isNotEmpty() }
            input.setText(value)
            form.findViewById<View>(R.id.action_create_alert_save).performClick()
            if (value.isEmpty()) {
                // refused: the form stays and the backend keeps nothing
                repeat(10) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
                assertTrue(!form.isFinishing && keptAlerts().isEmpty())
                form.finish()
            } else {
                await { form.isFinishing }
            }
            controller.resume()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf(58000.0, 61000.0), keptAlerts().map { (it["priceChange"] as Number).toDouble() }.sorted())
        assertEquals(setOf("bitcoin"), keptAlerts().map { it["coinId"] }.toSet())
    }

    /**
     * A row's switch on an alert that is off (CallbackDispatcher alert-switch branch): without the
     * notification permission the switch goes back off and the notification settings open, the alert stays off;
     * with the permission the alert is on again on the backend.
     */
    @Test
    fun alertSwitchOnAsksForNotificationsFirst() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0,"disabled":true}""")
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        await { (alertsList(home)?.adapter?.itemCount ?: 0) == 1 }
        // every load of the list ends first, so no answer with the alert off rebinds the row after the switch
        PortfolioTestSupport.awaitCalls()
        // the row as laid out now (the list may rebind it after an answer)
        fun switch(): androidx.appcompat.widget.SwitchCompat {
            rows(alertsList(home))
            return alertsList(home).getChildAt(0).findViewById(R.id.alert_row_switch)
        }
        assertFalse(switch().isChecked)
        switch().performClick()
        assertFalse(switch().isChecked)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, AppLauncher.nextStarted(home)!!.action)
        assertEquals(true, keptAlerts().single()["disabled"])

        shadowOf(home.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        switch().performClick()
        await { keptAlerts().single()["disabled"] == false }
        assertTrue(switch().isChecked)
    }
}
