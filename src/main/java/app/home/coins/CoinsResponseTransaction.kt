package app.home.coins

import app.cache.RealmUtils
import com.fenmetix.crypto.models.Coin
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

/**
 * The Realm.Transaction kinds of the R8-merged tasks.StringPayloadAction, split out of it so the
 * coin-list loads compile without the rest of that grab-bag: 10 applies a `responseType=array`
 * price refresh to the cached coins, any other kind stores a full coin list.
 */
class CoinsResponseTransaction(
    val payload: String,
    val kind: Int
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        when (kind) {
            10 -> {
                try {
                    val coinsHashMap = mutableMapOf<String, Coin>()
                    // Each array entry is [identifier, values...]; coins found neither in memory
                    // nor in Realm are skipped.
                    val jsonResponse = JSONObject(payload).getJSONArray("coins")
                    val length = jsonResponse.length()
                    for (i in 0 until length) {
                        val coinArr = jsonResponse.getJSONArray(i)
                        val identifier = coinArr.getString(0)
                        val coin = AppConfig2.coinsById[identifier] as Coin? ?: (RealmUtils.findByIdentifier(
                            Coin::class.java,
                            identifier
                        ) as Coin?)?.let {
                            // Copied out of Realm so the coin stays usable after the transaction
                            // ends.
                            realm.copyFromRealm(
                                it
                            )
                        }
                        if (coin == null) continue
                        try {
                            coin.updateValuesFromJson(coinArr)
                            // An entry with bad values is dropped but does not stop the loop.
                            coinsHashMap[coin.identifier] = coin
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // The cache is replaced only after the whole array is parsed; a JSONException
                    // on the outer object leaves it untouched.
                    with(AppConfig2.coinsById) {
                        clear()
                        putAll(coinsHashMap)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> {
                AppConfig2.cacheCoinsFromJson(payload, realm)
            }
        }
    }
}
