/*
 * Runs the price-alert delete flow end to end under Robolectric. Two alerts are posted to
 * BackendStub, the app is launched through splash into home, and tapping the Ethereum row opens
 * its edit form, where Delete is confirmed in the dialog. The test then checks that the form
 * finished with RESULT_OK, carrying the alert's objectId under request_code_delete_alert_id, and
 * that only the bitcoin alert is left in the stub's accounts. setUp and tearDown reset BackendStub
 * around each run so that alerts from one test do not carry into another.
 */
package com.fenmetix.crypto.alerts

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * A price alert's form deletes it: Delete asks first (DispatchingAction kind 4), the stand-in
 * drops the alert and the form closes handing back its id (FragmentCallback kind 5); the other alert stays.
 */
@RunWith(RobolectricTestRunner::class)
class PriceAlertDeleteTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        BackendStub.reset()
    }

    /**
     * Gathers alerts from every account in the stub backend, so the final check does not depend on
     * which account the app wrote to; it throws if no backend exists.
     */
    private fun kept() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    @Test
    fun priceAlertIsDeletedFromItsForm() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":1,"currency":"USD"}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        // The list fills asynchronously, so waiting for both rows keeps the test from searching
        // for the Ethereum row before it is bound.
        HomeTestSupport.waitFor { (home.findViewById<RecyclerView>(R.id.rv_custom_alerts)?.adapter?.itemCount ?: 0) == 2 }
        val list = home.findViewById<RecyclerView>(R.id.rv_custom_alerts)
        // Robolectric does not lay out views on its own; without measure and layout the
        // RecyclerView has no child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.alert_row_name).text.startsWith("Ethereum") }
            .findViewById<View>(R.id.alert_row_container).performClick()
        ShadowLooper.idleMainLooper()
        val form = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as FragmentActivity
        // The price field showing 4000.00 means the form has loaded the Ethereum alert, so the
        // objectId read next is that alert's.
        HomeTestSupport.waitFor { form.findViewById<EditText>(R.id.etPriceSelectionValue)?.text?.toString() == "4000.00" }
        val fragment = form.supportFragmentManager.fragments.filterIsInstance<CreatePriceLimitAlertFragment>().single()
        val id = fragment.viewModel().createOrEditAlertModel.objectId

        fragment.binding!!.btnDeleteAlertPriceLimit.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        dialog.requireView().findViewById<TextView>(R.id.btnYes).performClick()
        // The form closes only after the confirmation is handled asynchronously, so the test polls
        // for it before reading the result code and intent.
        HomeTestSupport.waitFor { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals(id, shadowOf(form).resultIntent.getStringExtra("request_code_delete_alert_id"))
        assertEquals(listOf("bitcoin"), kept().map { it["coinId"] })
    }
}
