/* Stand-in for the Intercom Android SDK (service can't be had here: it needs the app's Intercom API key and server).
   Keeps the user attributes sent to it; nothing leaves the device. */
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {

    /** Custom attributes of every updateUser call, oldest first. */
    val updates = mutableListOf<Map<String, Any?>>()

    /** The identified user (loginIdentifiedUser) and the hash that verifies it; null after logout. */
    var user: Registration? = null
        private set
    var userHash: String? = null
        private set

    fun setUserHash(userHash: String) {
        this.userHash = userHash
    }

    fun loginIdentifiedUser(registration: Registration, callback: IntercomStatusCallback?) {
        user = registration
        callback?.onSuccess()
    }

    fun logout() {
        user = null
        userHash = null
    }

    fun updateUser(userAttributes: UserAttributes, callback: IntercomStatusCallback?) {
        synchronized(updates) { updates.add(userAttributes.customAttributes) }
        callback?.onSuccess()
    }

    companion object {
        private var client: Intercom? = null
        private var application: Application? = null

        /** Remembers the application; initialize still has to run before [client]. */
        @JvmStatic
        fun registerForLaterInitialisation(application: Application) {
            this.application = application
        }

        @JvmStatic
        @Synchronized
        fun initialize(application: Application, apiKey: String, appId: String) {
            this.application = application
            if (client == null) client = Intercom()
        }

        /** Like the SDK: throws until [initialize] has run. */
        @JvmStatic
        @Synchronized
        fun client(): Intercom = client ?: throw IllegalStateException("Please call Intercom.initialize() before requesting the client.")
    }
}
