/* Stand-in for the Dornetia paywall SDK's entry point (service can't be had here): keeps registered placements and user attributes. */
package com.dornetia.sdk

import com.dornetia.sdk.models.entitlements.SubscriptionStatus

class Dornetia private constructor() {

    /** Registered placements (event name and its parameters), oldest first. */
    val placements = mutableListOf<Pair<String, Map<String, Any>?>>()
    val userAttributes = LinkedHashMap<String, Any?>()

    var userId: String? = null
        private set
    var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.Unknown
        private set

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setSubscriptionStatus(status: SubscriptionStatus) {
        subscriptionStatus = status
    }

    companion object {
        @JvmStatic
        val instance = Dornetia()
    }
}
