/* Stand-in for the Dornetia paywall SDK's identity API (see delegate/DornetiaDelegate.kt): the identified user. */
package com.dornetia.sdk.identity

import com.dornetia.sdk.Dornetia

class IdentityOptions(val restorePaywallAssignments: Boolean = false)

fun Dornetia.identify(userId: String, options: IdentityOptions? = null) {
    setUserId(userId)
}

fun Dornetia.setUserAttributes(attributes: Map<String, Any?>) {
    synchronized(this) { userAttributes.putAll(attributes) }
}
