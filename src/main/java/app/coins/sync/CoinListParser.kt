package app.coins.sync

import app.blacklist.ResponseCallback
import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the blacklist answer (a list of coins, bare or under "coins") and hands it to the
 * screen's view model on the main thread, where loading ends.
 */
suspend fun CoinListParser(json: String?, callback: ResponseCallback) {
    val array = json?.trim()?.let { if (it.startsWith("[")) JSONArray(it) else JSONObject(it).optJSONArray("coins") } ?: JSONArray()
    val coins = ArrayList<Coin>()
    for (i in 0 until array.length()) coins.add(Coin.fromJson(array.getJSONObject(i)))
    withContext(Dispatchers.Main) {
        callback.owner.mutableLoading.value = false
        callback.owner.mutableBlacklist.value = coins
    }
}
