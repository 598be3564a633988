/*
 * Reads the "favorites" array of a JSON object into Coin objects on a background thread and
 * delivers them in array order to onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

abstract class GetFavoritesResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val favorites = ArrayList<Coin>()
            try {
                val json = JSONObject(pResponse)
                // A missing "favorites" key or malformed text gives an empty list; a non-object
                // element ends parsing, keeping the coins read before it.
                val favoritesJsonArray = json.getJSONArray("favorites")
                val size = favoritesJsonArray.length()

                for (i in 0 until size) {
                    val coin = Coin.fromJson(favoritesJsonArray.getJSONObject(i)) ?: continue
                    favorites.add(coin)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread { onResponse(favorites) }
        }
    }

    abstract fun onResponse(pFavorites: List<Coin>)
}
