/*
 * Each test seeds two alerts through the backend stub's v3/alerts endpoint and opens one from the
 * Alerts tab of a freshly launched home. It then edits that alert in the form CreateAlertActivity
 * shows for its type. Results are read back from the alerts the stub holds across all accounts, so
 * a count still at two after a save shows the edit replaced the alert rather than adding one.
 * Forms load their data asynchronously, so every check on loaded values goes through await.
 */
package com.fenmetix.crypto.alerts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import com.fenmetix.crypto.home.alerts.create_alert.fragment.FrequencyTypeDialogFragment
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.models.PriveLia
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * A total market cap or volume alert tapped on the Alerts tab opens its own form (CreateAlertActivity's create-or-edit
 * model, CreateMarketCapAlertFragment on CreateVolumeMarketCapAlertViewModel and MarketCap*
 * callbacks): the stored value in billions and today's market cap; 0 is refused, an edit is saved with its
 * direction and frequency, and Delete (after its confirmation) removes the alert.
 */
@RunWith(RobolectricTestRunner::class)
class AlertFormsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // Resetting after the app start and again in teardown means each test seeds into an empty
        // store, so kept() returns only this test's alerts.
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        // Pumps the main looper for about a second after closing the activities, so queued
        // callbacks and late replies run before the stub is reset.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        BackendStub.reset()
    }

    /**
     * Idles the main looper before each check so that posted work runs first. Returns as soon as
     * done() holds, fails after 15 seconds of wall time, and sleeps 50 ms between rounds so
     * network threads can deliver.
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
     * Flattens the alerts of every account into one list of field maps, so fields can be asserted
     * whichever account saved them.
     */
    private fun kept() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    /**
     * Starts the form and waits until one of its fragments has inflated a save button. The three
     * ids cover the market cap, volume and coin price forms, whichever one the intent opens.
     */
    private fun form(intent: Intent): FragmentActivity {
        val form = AppLauncher.start(intent).get() as FragmentActivity
        await { form.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.saveButton) != null ||
            it.view?.findViewById<View>(R.id.create_volume_alert_button_save) != null ||
            it.view?.findViewById<View>(R.id.button_coin_price_alert_save) != null } }
        return form
    }

    /**
     * An Ethereum price alert opens the price-limit form on its average pair: the stored price in the field; 0 is
     * refused, and a price above is saved over it with its notes.
     */
    @Test
    fun priceAlertIsEditedInItsForm() {
        // Two alerts give the Alerts list the two rows tapAlert waits for. The second alert also
        // shows that a save changes only the tapped one.
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":1,"currency":"USD"}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        val form = form(tapAlert("Ethereum"))
        val input = form.findViewById<EditText>(R.id.etPriceSelectionValue)
        await { input.text.toString() == "4000.00" }
        assertEquals("ETH/USD", form.findViewById<TextView>(R.id.price_alert_card_pair).text.toString())
        // the pair card opens the pair picker; its pick comes back through EventDispatcher kind 1, a picker
        // left without a pick changes nothing
        val card = form.supportFragmentManager.fragments.filterIsInstance<CreatePriceLimitAlertFragment>().single().binding!!.statsBinding
        // Taps the pair card and returns the intent it starts, checking that it targets
        // PriveLiaActivity so a result can be fed back to the form.
        fun openPicker(): Intent {
            card.root.performClick()
            ShadowLooper.idleMainLooper()
            return AppLauncher.nextStarted(form)!!.also { assertEquals(PriveLiaActivity::class.java.name, it.component!!.className) }
        }
        val kraken = PriveLia().apply { coin = "ETH"; toCurrency = "EUR"; exchangeName = "Kraken" }
        // receiveResult delivers the picker's answer to the form as onActivityResult would,
        // carrying the chosen pair in EXTRA_KEY_EXCHANGE.
        shadowOf(form).receiveResult(openPicker(), Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_EXCHANGE", kraken))
        await { card.textOne.text.toString() == "ETH/EUR" }
        assertEquals("(Kraken)", card.textTwo.text.toString())
        // A cancelled pick carries no data, and the card must keep the previous pick.
        shadowOf(form).receiveResult(openPicker(), Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("ETH/EUR", card.textOne.text.toString())
        val save = form.findViewById<View>(R.id.button_coin_price_alert_save)
        // Save's enabled state follows the field at once: 0 turns it off and a positive price
        // turns it back on.
        input.setText("0")
        assertFalse(save.isEnabled)
        input.setText("4200")
        // Up is stored as conditionType 0, while the seeded alert had 1, as asserted below.
        form.findViewById<View>(R.id.tvPriceSelectionUp).performClick()
        form.findViewById<EditText>(R.id.et_note).setText("take profit")
        assertTrue(save.isEnabled)
        save.performClick()
        await { form.isFinishing }
        // single() also proves the Ethereum alert was not duplicated by the save.
        val edited = kept().single { it["coinId"] == "ethereum" }
        assertEquals(4200.0, (edited["priceChange"] as Number).toDouble(), 0.0)
        assertEquals(0, (edited["conditionType"] as Number).toInt())
        assertEquals("take profit", edited["note"])
        assertEquals(2, kept().size)
    }

    /** Opens the Alerts tab and taps the row whose name starts with [name]; answers the form's intent. */
    private fun tapAlert(name: String): Intent {
        // Launches through the splash screen to home as a normal start does, switches to Alerts,
        // and waits until both seeded alerts are listed.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        await { (home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter?.itemCount ?: 0) == 2 }
        val list = home.findViewById<RecyclerView>(R.id.rv_custom_alerts)
        // The list is measured and laid out by hand at 1080 x 1920, so its rows exist as children
        // that can be searched and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.alert_row_name).text.startsWith(name) }
        row.findViewById<View>(R.id.alert_row_container).performClick()
        ShadowLooper.idleMainLooper()
        // The form is not started here: the intent is returned so callers can inspect its extras
        // first and then start it with form().
        val intent: Intent = AppLauncher.nextStarted(home)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        return intent
    }

    /**
     * A Bitcoin volume alert opens the volume form: its value in billions beside the coin's 24h volume; the
     * percent tab starts empty (Save off), and a 10 % drop is saved over it.
     */
    @Test
    fun volumeAlertIsEditedAsAPercentDrop() {
        // priceChange holds the raw threshold: 30,000,000,000 shows in the field as 30 (billions).
        // alertType 1 comes back in the intent as AlertType.Volume.
        PortfolioTestSupport.api("POST", "v3/alerts", """{"alertType":1,"coinId":"bitcoin","priceChange":30000000000,"conditionType":0,"frequencyType":0}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":1}""")
        val intent = tapAlert("Bitcoin")
        assertEquals(AlertType.Volume, intent.getParcelableExtra("EXTRA_CREATE_EDIT_ALERT_MODEL", CreateOrEditAlertModel::class.java)!!.alertType)
        val form = form(intent)
        val input = form.findViewById<EditText>(R.id.etPriceSelectionValue)
        await { input.text.toString() == "30" }
        val current = form.findViewById<TextView>(R.id.tvPriceSelectionCurrentValue).text.toString()
        assertTrue(current, current.endsWith("B"))
        assertEquals("Bitcoin", form.findViewById<TextView>(R.id.create_volume_edit_alert_title).text.toString())
        val save = form.findViewById<View>(R.id.create_volume_alert_button_save)
        assertTrue(save.isEnabled)

        // Tab 1 switches to percent entry, which empties the field and so turns Save off until a
        // value is typed.
        form.findViewById<com.google.android.material.tabs.TabLayout>(R.id.create_volume_alert_tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals("", input.text.toString())
        assertFalse(save.isEnabled)
        input.setText("10")
        // Down with a percent value is stored as conditionType 3 with percentChange 10.
        form.findViewById<View>(R.id.tvPriceSelectionDown).performClick()
        save.performClick()
        await { form.isFinishing }
        // Selecting by alertType skips the Ethereum price alert, which has no alertType.
        val edited = kept().single { (it["alertType"] as? Number)?.toInt() == 1 }
        assertEquals(10.0, (edited["percentChange"] as Number).toDouble(), 0.0)
        assertEquals(3, (edited["conditionType"] as Number).toInt())
        assertEquals(2, kept().size)
    }

    @Test
    fun marketCapAlertIsEditedAndDeletedInItsForm() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"alertType":2,"priceChange":2000000000,"conditionType":0,"frequencyType":0,"currency":"USD"}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        val intent = tapAlert("Total Market Cap")
        // The model is kept so its objectId, or its id when objectId is null, can be compared with
        // the id the delete result returns.
        val model = intent.getParcelableExtra("EXTRA_CREATE_EDIT_ALERT_MODEL", CreateOrEditAlertModel::class.java)!!
        assertEquals(AlertType.TotalMarketCap, model.alertType)

        // the stored 2,000,000,000 shows as 2 (billions), beside today's market cap from the stand-in
        var form = form(intent)
        val input = form.findViewById<EditText>(R.id.etPriceSelectionValue)
        await { input.text.toString() == "2" }
        val current = form.findViewById<TextView>(R.id.tvPriceSelectionCurrentValue).text.toString()
        assertTrue(current, current.startsWith("$") && current.endsWith("B"))
        val save = form.findViewById<View>(R.id.saveButton)
        assertTrue(save.isEnabled)

        // 0 is refused (Save off); 2.5 below, every time, is saved over the stored alert
        input.setText("0")
        assertFalse(save.isEnabled)
        input.setText("2.5")
        // Down is stored here as conditionType 1, while the seeded alert had 0.
        form.findViewById<View>(R.id.tvPriceSelectionDown).performClick()
        // the frequency row opens the frequency sheet on "once"; "every time" picked there comes back to the form
        form.findViewById<View>(R.id.frequencySelectionView).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = form.supportFragmentManager.fragments.filterIsInstance<FrequencyTypeDialogFragment>().single()
        assertTrue(sheet.requireView().findViewById<RadioButton>(R.id.time_frequency_button).isChecked)
        sheet.requireView().findViewById<View>(R.id.persistent_frequency_button).performClick()
        ShadowLooper.idleMainLooper()
        // The sheet closes on the pick. isRemoving covers a dismissal whose removal is still
        // pending.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
        assertTrue(save.isEnabled)
        save.performClick()
        await { form.isFinishing }
        // RESULT_OK tells the launching screen that the alert changed.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val edited = kept().single { (it["alertType"] as? Number)?.toInt() == 2 }
        // 2.5 billions is multiplied back to 2.5e9. The delta of 1 allows for floating-point
        // rounding.
        assertEquals(2.5e9, (edited["priceChange"] as Number).toDouble(), 1.0)
        assertEquals(1, (edited["conditionType"] as Number).toInt())
        assertEquals(1, (edited["frequencyType"] as Number).toInt())
        assertEquals(2, kept().size)

        // Delete asks first, then removes the alert; the Bitcoin alert stays
        form = form(intent)
        await { form.findViewById<EditText>(R.id.etPriceSelectionValue).text.isNotEmpty() }
        form.findViewById<View>(R.id.deleteButton).performClick()
        ShadowLooper.idleMainLooper()
        val fragment = form.supportFragmentManager.fragments.filterIsInstance<CreateMarketCapAlertFragment>().single()
        // The confirmation is shown in the fragment's child fragment manager, not the activity's,
        // so it is looked up there.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        dialog.requireView().findViewById<TextView>(R.id.btnYes).performClick()
        await { form.isFinishing }
        // The deleted alert's id comes back in the result intent, matching objectId, or id when
        // objectId is null.
        assertEquals(model.objectId ?: model.id, shadowOf(form).resultIntent.getStringExtra("request_code_delete_alert_id"))
        // Only the Bitcoin price alert is left. The market cap alert had no coinId, so a
        // single-item list shows it was removed.
        assertEquals(listOf("bitcoin"), kept().map { it["coinId"] })
    }
}
