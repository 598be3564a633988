/*
 * Turns a JSON reply into a list of Alert objects on a background thread and reports it on the UI
 * thread, calling exactly one of onResponse or onError per reply.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Alert
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

/**
 * A body that is not JSON or has no "alerts" array goes to onError.
 */
abstract class GetAlertsResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val alerts = ArrayList<Alert>()

            val arrayAlerts = try {
                JSONObject(pResponse).getJSONArray("alerts")
            } catch (e: JSONException) {
                uiThread { onError(e.message) }
                // Leaves the block so that onResponse is not also called after onError.
                return@doAsync
            }

            for (i in 0 until arrayAlerts.length()) {
                val alert = Alert.fromJson(arrayAlerts.getJSONObject(i))
                // Entries for which Alert.fromJson returns null are skipped.
                alert?.let { alerts.add(it) }
            }

            uiThread { onResponse(alerts) }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<Alert>)
}
