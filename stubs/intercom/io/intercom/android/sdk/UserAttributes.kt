/* Stand-in for the Intercom Android SDK's UserAttributes (service can't be had here). */
package io.intercom.android.sdk

class UserAttributes private constructor(val customAttributes: Map<String, Any?>) {

    class Builder {
        private val custom = LinkedHashMap<String, Any?>()

        fun withCustomAttributes(attributes: Map<String, Any?>): Builder {
            custom.putAll(attributes)
            return this
        }

        fun build(): UserAttributes = UserAttributes(LinkedHashMap(custom))
    }
}
