package app.coroutine2

import android.os.Bundle
import app.billing.BillingManager
import app.purchase.DeeplinkType
import com.fenmetix.crypto.home.HomeActivity
import deeplink.DegenDeeplinkAction
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.Paywall

/**
 * Handles deeplinks with the "degen" subType by observing the purchase state
 * until the action resumes the continuation.
 * Other sub types pass the deeplink source on.
 */
suspend fun HomeActivity.deeplinkCoroutine(extras: Bundle?) {
    // A null bundle gives a null subType, which takes the non-degen branch.
    val subType = extras?.getString("subType")
    val deeplink = DeeplinkType.deeplink
    // Only the DegenDeeplinkAction path receives the continuation; on the other branch nothing
    // shown resumes it, so the caller stays suspended until cancelled.
    suspendCancellableCoroutine<Any?> { continuation ->
        if (subType == "degen") {
            val purchaseLifecycleObserver =
                DegenDeeplinkAction(
                    subType,
                    this@deeplinkCoroutine,
                    continuation,
                    0
                )
            // Observation is bound to this activity's lifecycle, so it stops when the activity is
            // destroyed.
            BillingManager.purchaseState.observe(
                this@deeplinkCoroutine,
                FunctionObserverAdapter(purchaseLifecycleObserver)
            )
        } else {
            Paywall.open(deeplink)
        }
    }
}
