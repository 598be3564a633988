/*
 * Copies the integer arrays "walletTypes" and "exchangeTypes" from one JSON object into two lists.
 * It then passes both lists, with the WalletHolder, to walletTypesUpdater on the main dispatcher.
 */
package app.coins.sync

import app.valdania.viewmodel.WalletHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ParseWalletTypesCoroutine(
    private val json: String,
    private val repository: WalletHolder
) {

    suspend fun run() {
        val walletTypesList = ArrayList<Int>()
        val exchangeTypesList = ArrayList<Int>()
        try {
            // The JSON text is parsed once for each array. Both arrays are looked up before any
            // copying, so a missing key sends out two empty lists. A bad element at index k of
            // walletTypes leaves k entries there and exchangeTypes empty.
            val jsonArray = JSONObject(json).getJSONArray("walletTypes")
            val jsonArrayExchange = JSONObject(json).getJSONArray("exchangeTypes")
            var i = 0
            val size = jsonArray.length()
            while (i < size) {
                walletTypesList.add(jsonArray.getInt(i))
                i++
            }
            // The same index is reset and reused for the second array.
            i = 0
            val size2 = jsonArrayExchange.length()
            while (i < size2) {
                exchangeTypesList.add(jsonArrayExchange.getInt(i))
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            walletTypesUpdater(repository, walletTypesList, exchangeTypesList)
        }
    }
}
