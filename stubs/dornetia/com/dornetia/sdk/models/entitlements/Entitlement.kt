/* Stand-in for the Dornetia paywall SDK (see delegate/DornetiaDelegate.kt): one entitlement a subscription grants. */
package com.dornetia.sdk.models.entitlements

data class Entitlement(val id: String)
