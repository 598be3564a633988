/*
 * Parses a JSON array of account checks on a background thread and delivers the list to the
 * subclass on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.AccountCheck
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class AddPortfolioAccountCheckResponse: RequestManager.OnStringResponse() {

    override fun onResponse(response: String?) {
        doAsync {
            val accountChecks = ArrayList<AccountCheck>()
            try {
                val root = JSONArray(response)
                for (i in 0 until root.length()) {
                    // Elements that AccountCheck rejects with null are skipped. A JSONException
                    // ends the loop, and the checks parsed so far are still delivered, possibly
                    // none.
                    AccountCheck.fromJSONObject(root.getJSONObject(i))?.let { accountChecks.add(it) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(accountChecks)
            }
        }
    }

    abstract fun onResponse(list: List<AccountCheck>)
}
