/*
 * Drives the alert form for NFT collections. From a collection page's bell, a floor-price alert
 * and a percent alert are saved and read back from the backend stub's accounts. From the Alerts
 * tab, a stored NFT alert is opened, its delete prompt is dismissed and a new price is saved over
 * it. formFor follows the link through the splash, home and the collection page, taps the bell and
 * returns the form once the NFT price section exists.
 */
package com.fenmetix.crypto.nft

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The NFT collection page's bell opens CreateAlertActivity's NFT branch, which loads the collection
 * and shows NFTPriceAlertFragment; a floor price (or a percent change) saved there is kept by
 * the stand-in as the collection's alert.
 */
@RunWith(RobolectricTestRunner::class)
class NftFloorAlertTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Before
    fun startBackend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Gathers the alerts of every account on the stub into one list of maps, which the asserts
     * read by field name.
     */
    private fun keptAlerts() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    /** The collection page from its link, then its bell: the alert form on the collection. */
    private fun formFor(id: String): CreateAlertActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/nft_collection/$id"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val page = AppLauncher.start(AppLauncher.nextStarted(home)!!).get()
        // The bell is tapped only once the title shows, so the collection has loaded before the
        // form is requested.
        AppLauncher.idleUntil { page.findViewById<TextView>(R.id.tv_nft_collection_title).text.isNotEmpty() }
        page.findViewById<View>(R.id.iv_nft_collection_details_alert).performClick()
        val intent = AppLauncher.nextStarted(page)!!
        assertEquals(CreateAlertActivity::class.java.name, intent.component!!.className)
        val form = AppLauncher.start(intent).get() as CreateAlertActivity
        // The form's NFT branch loads the collection first, so the wait is for its price section
        // rather than for the activity.
        AppLauncher.idleUntil { form.findViewById<View?>(R.id.price_selection_alert_nft) != null }
        return form
    }

    @Test
    fun floorPriceAndPercentAlertsAreKeptForTheirCollections() {
        val form = formFor("bored-apes")
        assertEquals("Bored Ape Yacht Club", form.findViewById<TextView>(R.id.tv_name_nft_alert).text.toString())
        val amount = form.findViewById<EditText>(R.id.etPriceSelectionValue)
        val save = form.findViewById<View>(R.id.btn_save_alert_nft)
        // a zero amount keeps Save off, and a click sends nothing
        amount.setText("0")
        assertFalse(save.isEnabled)
        save.performClick()
        assertTrue(keptAlerts().isEmpty())
        // A nonzero amount, here 25, enables Save.
        amount.setText("25")
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving finishes the form, so the wait covers both the save call and the finish.
        AppLauncher.idleUntil { form.isFinishing }
        // single() shows that the earlier click with 0 added no alert and that this save added
        // exactly one.
        val floor = keptAlerts().single()
        assertEquals("bored-apes", floor["collectionId"])
        // The floor-price amount is stored as priceChange and compared exactly.
        assertEquals(25.0, (floor["priceChange"] as Number).toDouble(), 0.0)

        // the second collection's alert on a rise of 10 % (the percent tab)
        val second = formFor("pudgy-penguins")
        // Selecting tab 1 makes the amount a percent, so its 10 is stored as percentChange instead
        // of priceChange.
        second.findViewById<TabLayout>(R.id.tab_layout_nft_alert).getTabAt(1)!!.select()
        second.findViewById<EditText>(R.id.etPriceSelectionValue).setText("10")
        second.findViewById<View>(R.id.btn_save_alert_nft).performClick()
        AppLauncher.idleUntil { second.isFinishing }
        // The first collection's alert is still kept, so the percent alert is picked out by its
        // collection id.
        val percent = keptAlerts().single { it["collectionId"] == "pudgy-penguins" }
        assertEquals(10.0, (percent["percentChange"] as Number).toDouble(), 0.0)
        // The alert stores the collection as a nested object that carries its name.
        assertEquals("Pudgy Penguins", (percent["collection"] as Map<*, *>)["name"])
    }

    /**
     * Edit: an NFT floor-price alert tapped on the Alerts tab opens the NFT form on it (Delete shown); a new
     * price saved there replaces the stored one, and the coin alert beside it stays.
     */
    @Test
    fun nftAlertIsEditedFromTheAlertsTab() {
        // Two alerts are posted through the API before the app starts: a floor price of 20 for
        // Bored Ape Yacht Club and a bitcoin alert at 70000.
        PortfolioTestSupport.api("POST", "v3/alerts", """{"alertType":3,"collectionId":"bored-apes","collection":{"id":"bored-apes","name":"Bored Ape Yacht Club"},"priceChange":20,"conditionType":0,"frequencyType":0,"currency":"ETH"}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        // The wait for two rows means both posted alerts have reached the list.
        AppLauncher.idleUntil { (home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter?.itemCount ?: 0) == 2 }
        val list = home.findViewById<RecyclerView>(R.id.rv_custom_alerts)
        // Laid out at an exact 1080 by 1920 so both rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row is chosen by the start of its name, so the order of the coin and NFT alerts in
        // the list does not matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.alert_row_name).text.startsWith("Bored Ape") }
        row.findViewById<View>(R.id.alert_row_container).performClick()
        // Lets the tap on the row's container start the form before nextStarted reads the intent.
        ShadowLooper.idleMainLooper()
        val form = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as CreateAlertActivity
        AppLauncher.idleUntil { form.findViewById<View?>(R.id.price_selection_alert_nft) != null }
        assertEquals("Bored Ape Yacht Club", form.findViewById<TextView>(R.id.tv_name_nft_alert).text.toString())
        // Delete is shown because the form opened an existing alert.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.btn_delete_alert_nft).visibility)
        form.findViewById<View>(R.id.btn_delete_alert_nft).performClick()
        ShadowLooper.idleMainLooper()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Delete", confirm.findViewById<TextView>(R.id.btnYes).text.toString())
        // btnNo dismisses the prompt, so the alert survives and can be edited.
        confirm.findViewById<View>(R.id.btnNo).performClick()
        ShadowLooper.idleMainLooper()
        form.findViewById<EditText>(R.id.etPriceSelectionValue).setText("30")
        form.findViewById<View>(R.id.btn_save_alert_nft).performClick()
        AppLauncher.idleUntil { form.isFinishing }
        val edited = keptAlerts().single { it["collectionId"] == "bored-apes" }
        // The saved 30 replaced the 20 posted at the start.
        assertEquals(30.0, (edited["priceChange"] as Number).toDouble(), 0.0)
        // Still two alerts: the edit updated the NFT alert instead of adding one, and the bitcoin
        // alert stayed.
        assertEquals(2, keptAlerts().size)
    }
}
