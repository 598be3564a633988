/*
 * Parses the whole reply as one poll object in the background and delivers it on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Poll
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetPollResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pResponse: Poll?)

    override fun onResponse(pResponse: String) {
        doAsync {
            var poll: Poll? = null
            try {
                poll = Poll.fromJson(JSONObject(pResponse))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The callback receives null when the body is not valid JSON or when Poll.fromJson
            // returns null.
            uiThread { onResponse(poll) }
        }
    }
}
