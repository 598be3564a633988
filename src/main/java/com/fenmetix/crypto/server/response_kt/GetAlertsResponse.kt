package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Alert
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * No JSONException is caught here. A body without an "alerts" array throws inside doAsync, and
 * onResponse is then never called.
 */
abstract class GetAlertsResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            val alerts = ArrayList<Alert>()

            val arrayAlerts = JSONObject(pResponse).getJSONArray("alerts")

            for (i in 0 until arrayAlerts.length()) {
                val alert = Alert.fromJson(arrayAlerts.getJSONObject(i))
                // Alerts that Alert.fromJson returns as null are dropped, so the list can be
                // shorter than the array.
                alert?.let { alerts.add(it) }
            }

            uiThread { onResponse(alerts) }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<Alert>)
}
