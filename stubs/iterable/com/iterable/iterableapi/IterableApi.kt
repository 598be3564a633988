/* Stand-in for the Iterable Android SDK (service can't be had here: it needs the app's Iterable API key and server).
   Keeps tracked events and user updates in memory. Like the SDK, it does nothing until initialized with a user id. */
package com.iterable.iterableapi

import android.content.Context
import org.json.JSONObject

class IterableApi private constructor() {

    private var context: Context? = null
    var userId: String? = null
        private set

    /** Tracked events as {"eventName", "dataFields"}, oldest first. */
    val events = mutableListOf<JSONObject>()
    val userUpdates = mutableListOf<JSONObject>()

    private val ready: Boolean get() = context != null && userId != null

    /** The JWT the user's requests carry. */
    var authToken: String? = null
        private set

    fun setAuthToken(authToken: String?) {
        this.authToken = authToken
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    @Synchronized
    fun track(eventName: String, dataFields: JSONObject?) {
        if (ready) events.add(JSONObject().put("eventName", eventName).put("dataFields", dataFields ?: JSONObject()))
    }

    @Synchronized
    fun updateUser(dataFields: JSONObject) {
        if (ready) userUpdates.add(JSONObject(dataFields.toString()))
    }

    companion object {
        private val instance = IterableApi()

        @JvmStatic
        fun getInstance(): IterableApi = instance

        @JvmStatic
        fun initialize(context: Context, apiKey: String) {
            instance.context = context.applicationContext
        }
    }
}
