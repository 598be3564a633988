/*
 * Parses a JSON object reporting portfolio sync state and progress on a background thread, then
 * passes both values to the abstract callback on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetPortfolioSyncingProgressResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            // These defaults are delivered whenever parsing fails. If the state parses but
            // progress does not, the parsed state is sent with progress 1.0.
            var syncState = 2
            var progress = 1.0
            try {
                val json = JSONObject(pResponse)
                syncState = json.getInt("portfolioSyncState")
                progress = json.getDouble("progress")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(syncState, progress) }
        }
    }

    abstract fun onResponse(pPortfolioSyncState: Int, pProgress: Double)

}
