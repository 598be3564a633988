package tasks

import app.cache.RealmUtils
import app.home.coins.AppConfig2
import com.fenmetix.crypto.models.Coin
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

/**
 * One class serving many roles; caseId picks the branch. Built here: its Realm.Transaction kinds, the coin-list loads
 * (10 applies a `responseType=array` price refresh to the cached coins, any other kind stores a full coin list). Its
 * library kinds (in-app messaging triggers, gson/Sentry R8 interfaces, apps.AppsData storage) are in
 * StringPayloadAction.2.kt.
 */
class StringPayloadAction(
    val payload: String,
    val caseId: Int
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        when (caseId) {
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
                        val coin = AppConfig2.coinsById[identifier] ?: (RealmUtils.findByIdentifier(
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
