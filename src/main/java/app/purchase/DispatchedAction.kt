/*
 * Acts as the cleanup callback of a restore flow: it unsubscribes two billing observers and resets
 * the purchase source.
 */
package app.purchase

import androidx.lifecycle.Observer
import app.billing.BillingManager
import kotlin.jvm.internal.Ref
import paywall.PurchaseSource

// Detaches the restore observers and clears the current purchase source
class DispatchedAction(
    private val target: Ref.ObjectRef<Observer<Any?>?>,
    private val token: Ref.ObjectRef<Observer<Any?>?>
) : () -> Unit {
    override fun invoke() {
        // The Refs are read when this runs, so any observer still unset (null) is skipped.
        target.element?.let { BillingManager.proxyPurchaseSuccess.removeObserver(it) }
        token.element?.let { BillingManager.purchaseError.removeObserver(it) }
        PurchaseSource.setPurchaseSource(null)
    }
}
