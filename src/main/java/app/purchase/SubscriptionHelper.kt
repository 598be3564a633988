package app.purchase

import android.app.Application
import app.session.SessionManager

/**
 * TEMP account_billing_ads: app/purchase/SubscriptionHelper.kt stays in src/pending (paywall SDK
 * purchase flow, PurchaseFlowCoroutine, ContinuationCallback). What the start path calls:
 * [configureDornetia] refreshes the session, which is what the paywall set-up waits for.
 */
object SubscriptionHelper {

    suspend fun configureDornetia(application: Application) {
        SessionManager.refreshSession(application, true, null, null)
    }
}
