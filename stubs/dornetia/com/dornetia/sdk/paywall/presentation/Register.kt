/* Stand-in for the Dornetia paywall SDK's register (service can't be had here): records the placement; no paywall is shown. */
package com.dornetia.sdk.paywall.presentation

import com.dornetia.sdk.Dornetia

fun Dornetia.register(placement: String, params: Map<String, Any>? = null) {
    synchronized(placements) { placements.add(placement to params?.let { HashMap(it) }) }
}
