/* Stand-in for the Dornetia paywall SDK's entry point (service can't be had here): keeps registered placements and user attributes, and the configuration the app gives it (delegate, purchase controller); a paywall's "Restore purchases" asks the controller. */
package com.dornetia.sdk

import android.content.Context
import com.dornetia.sdk.config.options.DornetiaOptions
import com.dornetia.sdk.delegate.DornetiaDelegate
import com.dornetia.sdk.delegate.RestorationResult
import com.dornetia.sdk.delegate.subscription_controller.PurchaseController
import com.dornetia.sdk.models.entitlements.SubscriptionStatus

class Dornetia private constructor() {

    /** Registered placements (event name and its parameters), oldest first. */
    val placements = mutableListOf<Pair<String, Map<String, Any>?>>()
    val userAttributes = LinkedHashMap<String, Any?>()

    var userId: String? = null
        private set
    var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.Unknown
        private set

    var delegate: DornetiaDelegate? = null
    var purchaseController: PurchaseController? = null
        private set
    var options: DornetiaOptions? = null
        private set

    /** A paywall's "Restore purchases": the app's controller answers; unconfigured, it fails. */
    suspend fun restorePurchases(): RestorationResult =
        purchaseController?.restorePurchases() ?: RestorationResult.Failed(IllegalStateException("Dornetia is not configured"))

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setSubscriptionStatus(status: SubscriptionStatus) {
        subscriptionStatus = status
    }

    companion object {
        @JvmStatic
        val instance = Dornetia()

        @JvmStatic
        fun configure(applicationContext: Context, apiKey: String, purchaseController: PurchaseController, options: DornetiaOptions) {
            instance.purchaseController = purchaseController
            instance.options = options
        }
    }
}
