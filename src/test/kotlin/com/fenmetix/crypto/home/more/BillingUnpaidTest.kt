package com.fenmetix.crypto.home.more

import app.billing.BillingManager
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The billing ground rule: with no Play Store the app's billing connection ends unpaid, and nothing is owned. */
@RunWith(RobolectricTestRunner::class)
class BillingUnpaidTest {

    @Test
    fun startingTheAppLeavesTheUserUnpaid() {
        AppLauncher.start(AppLauncher.launchIntent())
        AppLauncher.idleUntil { BillingManager.purchaseError.value != null }
        assertEquals("Service disconnected.", BillingManager.purchaseError.value!!.content.first)
        // asking again for owned subscriptions finds none
        BillingManager.queryPurchases(false)
        AppLauncher.idleUntil { false }
        assertNull(BillingManager.purchaseSuccess.value)
        assertNull(BillingManager.lastPurchase)
        assertFalse(common.UserPreferences.hasSubscription())
    }
}
