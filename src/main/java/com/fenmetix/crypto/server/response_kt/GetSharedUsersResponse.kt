/*
 * Converts a JSON array into SharedUser models and reports them to the subclass. Unlike the other
 * parsers in this package it does no thread switching, so parsing and the callback both run on the
 * thread that delivers the response.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.SharedUser
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONArray
import org.json.JSONException

abstract class GetSharedUsersResponse : RequestManager.OnStringResponse() {
    override fun onResponse(response: String?) {
        val users = arrayListOf<SharedUser>()

        try {
            val jsonArray = JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                SharedUser.fromJSONObject(jsonObject)?.let { users.add(it) }
            }
        } catch (e: JSONException) {
            // Users parsed before the failure are still delivered.
            e.printStackTrace()
        }

        onResponse(users)
    }

    override fun onError(pMessage: String?) {
        // Request errors are reported as an empty user list, which looks the same as a successful
        // empty response.
        onResponse(arrayListOf())
    }

    abstract fun onResponse(users: List<SharedUser>)
}
