package app.purchase

import android.app.Application
import app.session.SessionManager
import com.dornetia.sdk.Dornetia

/**
 * TEMP account_billing_ads: app/purchase/SubscriptionHelper.kt stays in src/pending (paywall SDK
 * purchase flow, PurchaseFlowCoroutine, ContinuationCallback). What the start path calls:
 * [configureDornetia] refreshes the session, which is what the paywall set-up waits for.
 */
object SubscriptionHelper {

    suspend fun configureDornetia(application: Application) {
        SessionManager.refreshSession(application, true, null, null)
    }

    /** Hands the user's analytics properties to the paywall SDK, with the source of this update. */
    fun setUserAttributes(attributes: MutableMap<String, Any?>, source: String?) {
        source?.let { attributes["source"] = it }
        Dornetia.instance.setUserAttributes(attributes)
    }
}
