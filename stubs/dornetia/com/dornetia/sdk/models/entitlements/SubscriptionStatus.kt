/* Stand-in for the Dornetia paywall SDK (see delegate/DornetiaDelegate.kt): a user's subscription status. */
package com.dornetia.sdk.models.entitlements

sealed class SubscriptionStatus {
    object Unknown : SubscriptionStatus()
    object Inactive : SubscriptionStatus()
    class Active(val entitlements: Set<Entitlement>) : SubscriptionStatus()
}
