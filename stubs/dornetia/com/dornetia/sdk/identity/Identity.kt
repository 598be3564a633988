/* Stand-in for the Dornetia paywall SDK's identity extensions (the SDK is not served): user attributes are kept on the instance. */
package com.dornetia.sdk.identity

import com.dornetia.sdk.Dornetia

fun Dornetia.setUserAttributes(attributes: Map<String, Any?>) {
    synchronized(this) { userAttributes.putAll(attributes) }
}
