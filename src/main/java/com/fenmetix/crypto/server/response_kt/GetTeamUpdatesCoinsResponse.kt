/*
 * Collects the "team_update" array of a JSON response as strings on a background thread and passes
 * them to the abstract onResponse on the UI thread. A parse failure delivers whatever was
 * collected before it, often an empty list.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetTeamUpdatesCoinsResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val teamUpdates = ArrayList<String>()
            try {
                val responseObject = JSONObject(pResponse)
                val teamUpdateObj: JSONArray = responseObject.getJSONArray("team_update")
                (0 until teamUpdateObj.length()).forEach { i ->
                    val teamUpdate = teamUpdateObj.get(i).toString()
                    teamUpdates.add(teamUpdate)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(teamUpdates)
            }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<String>)
}
