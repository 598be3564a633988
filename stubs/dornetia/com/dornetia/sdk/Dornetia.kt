/* Stand-in for the Dornetia paywall SDK's entry point (service can't be had here): keeps registered placements and user attributes. */
package com.dornetia.sdk

class Dornetia private constructor() {

    /** Registered placements (event name and its parameters), oldest first. */
    val placements = mutableListOf<Pair<String, Map<String, Any>?>>()
    val userAttributes = LinkedHashMap<String, Any?>()

    companion object {
        @JvmStatic
        val instance = Dornetia()
    }
}
