package com.fenmetix.crypto.billing

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import app.billing.BillingManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The plans screen as a locked feature opens it (the open orders' fill-notification switch of a
 * free user, OpenOrdersTest's path, builds this intent): the plans show, subscribing asks Play,
 * which the stand-in leaves unreachable, and the user stays free.
 */
@RunWith(RobolectricTestRunner::class)
class PlansTest {

    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() = opened.reversed().forEach { it.pause().stop().destroy() }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun plansShowAndSubscribingStaysLockedWhileBillingIsUnpaid() {
        stubs.server.BackendStub.start()
        opened += AppLauncher.start(AppLauncher.launchIntent())
        // the app's first billing connection has ended unpaid
        waitFor { BillingManager.purchaseError.value != null }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val plans = AppLauncher.start(PurchaseActivity.getIntent(app, PurchaseConstants.Source.fill_notification, false)).also { opened += it }.get()

        val rows = plans.findViewById<LinearLayout>(R.id.container_purchase_plans)
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.label_purchase_plan_name).text.toString() }
        assertEquals(listOf("Premium, monthly", "Premium, yearly", "Degen, monthly"), names)
        assertEquals("Price not available", rows.getChildAt(0).findViewById<TextView>(R.id.label_purchase_plan_price).text.toString())
        // the start's old billing answer is not shown as this screen's
        val message = plans.findViewById<TextView>(R.id.label_purchase_message)
        assertEquals("", message.text.toString())

        rows.getChildAt(1).findViewById<TextView>(R.id.action_purchase_plan_buy).performClick()
        waitFor { message.text.isNotEmpty() }
        assertEquals("Service disconnected.", message.text.toString())
        // nothing was bought: the plans stay open and premium stays locked
        assertFalse(plans.isFinishing)
        assertNull(BillingManager.lastPurchase)
        assertTrue(BillingManager.isPremium())
        assertFalse(common.UserPreferences.hasSubscription())
    }
}
