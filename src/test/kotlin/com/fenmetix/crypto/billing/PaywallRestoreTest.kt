package com.fenmetix.crypto.billing

import app.analytics.AppPreferences
import app.billing.BillingManager
import app.purchase.DeeplinkType
import app.purchase.DornetiaPurchaseController
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.delegate.RestorationResult
import com.dornetia.sdk.logger.LogScope
import com.fenmetix.crypto.start.AppLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import paywall.PurchaseSource
import java.util.EnumSet

/**
 * The app's start configures the paywall SDK (DornetiaConfigurator) with its own billing as the
 * purchase controller; a paywall's "Restore purchases" asks Play through it, and while billing is
 * unpaid no plan comes back: the restore fails and premium stays locked.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallRestoreTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun restore() = CoroutineScope(Dispatchers.Main).async { Dornetia.instance.restorePurchases() }

    @Test
    fun restoreAnswersFromTheAppsBillingAndFindsNoPlanWhileUnpaid() {
        stubs.server.BackendStub.start()
        AppLauncher.start(AppLauncher.launchIntent())
        assertSame(RuntimeEnvironment.getApplication(), Dornetia.instance.delegate)
        assertTrue(Dornetia.instance.purchaseController is DornetiaPurchaseController)
        assertEquals(EnumSet.of(LogScope.network), Dornetia.instance.options!!.logging.scopes)
        // the start's billing connection has ended unpaid
        waitFor { BillingManager.purchaseError.value?.consumed?.get() == false }

        PurchaseSource.setPurchaseSource(DeeplinkType.settings)
        val first = restore()
        waitFor { first.isCompleted }
        assertEquals("Service disconnected.", (first.getCompleted() as RestorationResult.Failed).error!!.message)
        assertNull(PurchaseSource.getPurchaseSource())

        // tapped again: the answer already used is not replayed, the restore waits for a new one
        val second = restore()
        ShadowLooper.idleMainLooper()
        assertFalse(second.isCompleted)
        // a success signal without a verified plan stored restores nothing
        BillingManager.proxyPurchaseSuccess.postValue(Unit)
        waitFor { second.isCompleted }
        assertTrue(second.getCompleted() is RestorationResult.Failed)
        assertFalse(AppPreferences.hasUnlimitedAccess())
        assertTrue(BillingManager.isPremium())
    }
}
