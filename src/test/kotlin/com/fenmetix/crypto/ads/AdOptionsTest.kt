/*
 * Puts a SearchAdView in a bare AppCompatActivity and follows each button of its options sheet.
 * Hide closes the sheet and shows TurnOnPremiumDialog, whose Pro button starts PurchaseActivity
 * with top_ad recorded as the purchase source. Contact opens a VIEW link and shows no dialog. The
 * upsell closes on its cancel icon, or once BillingManager.purchaseSuccess gets a value. Purchase
 * source and purchaseSuccess are app-wide, so both are reset after each test.
 */
package com.fenmetix.crypto.ads

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import app.purchase.DeeplinkType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Ad options: the search ad's "more" opens the options sheet (no screen in the build shows the
 * search ad yet, so it stands in an activity as the search list would hold it). A free user who
 * hides the ad is offered Pro, with the ad's place as the purchase's source; contact opens the
 * advertising guidelines and offers nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AdOptionsTest {

    /**
     * JUnit needs a static method for BeforeClass, which JvmStatic on the companion provides, so
     * the backend starts once before any test in the class.
     */
    companion object {
        /** The app's start asks the backend (config, session) as on any launch: the stand-in answers. */
        @org.junit.BeforeClass
        @JvmStatic
        fun backend() {
            stubs.server.BackendStub.start()
        }
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own set-up activity
     * and fragment manager.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
        // Clears the app-wide values these tests write, so a purchase source or a purchase signal
        // left here cannot reach another test.
        paywall.PurchaseSource.setPurchaseSource(null)
        app.billing.BillingManager.purchaseSuccess.value = null
    }

    /**
     * Attaches a fresh ad, taps its more button and drains the main looper so the dialog
     * transaction commits. single() fails if the tap shows no sheet or shows more than one.
     */
    private fun openOptions(): AdsMoreDialogFragment {
        val ad = SearchAdView(activity, null)
        activity.setContentView(ad)
        ad.binding.tvAdMore.performClick()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.fragments.filterIsInstance<AdsMoreDialogFragment>().single()
    }

    @Test
    fun hidingTheAdOffersProWithTheAdAsSource() {
        val sheet = openOptions()
        assertEquals(DeeplinkType.top_ad, sheet.adType)
        sheet.requireView().findViewById<View>(R.id.btnHideThisAd).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isAdded)
        val upsell = activity.supportFragmentManager.fragments.filterIsInstance<TurnOnPremiumDialog>().single()
        upsell.requireView().findViewById<View>(R.id.btnTurnPro).performClick()
        ShadowLooper.idleMainLooper()
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals(DeeplinkType.top_ad, paywall.PurchaseSource.getPurchaseSource())
    }

    @Test
    fun contactOpensTheGuidelinesAndOffersNothing() {
        val sheet = openOptions()
        sheet.requireView().findViewById<View>(R.id.btnContactUs).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isAdded)
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.dataString!!.endsWith("advertisement-guidelines"))
        assertTrue(activity.supportFragmentManager.fragments.none { it is TurnOnPremiumDialog })
    }

    @Test
    fun theOfferClosesOnCancelAndOnAPurchase() {
        val sheet = openOptions()
        sheet.requireView().findViewById<View>(R.id.btnHideThisAd).performClick()
        ShadowLooper.idleMainLooper()
        var upsell = activity.supportFragmentManager.fragments.filterIsInstance<TurnOnPremiumDialog>().single()
        upsell.requireView().findViewById<View>(R.id.ivCancel).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(upsell.isAdded)

        // A second upsell, shown directly with ad_close as its source, tests the purchase path
        // apart from the hide flow.
        upsell = TurnOnPremiumDialog(DeeplinkType.ad_close)
        upsell.show(activity.supportFragmentManager, "pro")
        ShadowLooper.idleMainLooper()
        assertTrue(upsell.isAdded)
        app.billing.BillingManager.purchaseSuccess.value = Unit
        ShadowLooper.idleMainLooper()
        assertFalse(upsell.isAdded)
    }
}
