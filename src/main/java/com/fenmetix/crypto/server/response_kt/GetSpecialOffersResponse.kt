/*
 * Parses special offers from a JSON array in the background and delivers them on the UI thread.
 * Request errors short-circuit to an empty list. Elements that SpecialOffers.fromJSONObject
 * rejects with null are left out.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.SpecialOffers
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetSpecialOffersResponse : RequestManager.OnStringResponse() {

    override fun onResponse(response: String?) {
        doAsync {
            val list = ArrayList<SpecialOffers>()

            try {
                val jsonArray = JSONArray(response)
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val offer = SpecialOffers.fromJSONObject(json)
                    offer?.let { list.add(it) }
                }
            } catch (e: JSONException) {
                // Offers added before a malformed element are kept and still delivered.
                e.printStackTrace()
            }

            uiThread { onResponse(list) }
        }
    }

    override fun onError(pMessage: String?) {
        // Delivered on the caller's thread, not through uiThread. Callers cannot tell this from an
        // empty success.
        onResponse(arrayListOf())
    }

    abstract fun onResponse(list: List<SpecialOffers>)
}
