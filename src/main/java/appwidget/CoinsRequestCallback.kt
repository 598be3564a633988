package appwidget

import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.models.Coin
import net.api.ResponseCallback
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The answer of a widget's coin request (`{"coins":[coin, ...]}`) handed to the suspended loader:
 * [kind] 0 is the favorites widget's coins (WidgetCoinsLoader), 1 the coin-list widget's top 100
 * (CoinsWidgetRefresher). An error or an unreadable answer resumes with no coins, so the widget keeps
 * what it shows.
 */
class CoinsRequestCallback(
    private val continuation: Continuation<List<Coin>>,
    private val kind: Int
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val coins = ArrayList<Coin>()
        try {
            val array = JSONObject(response).optJSONArray("coins")
            if (array != null) {
                for (i in 0 until array.length()) {
                    Coin.fromJson(array.getJSONObject(i))?.let { coins.add(it) }
                }
            }
        } catch (e: JSONException) {
            AppLog.error(TAG, "kind $kind: unreadable coins: ${e.message}")
        }
        continuation.resume(coins)
    }

    override fun onError(error: String?) {
        AppLog.error(TAG, "kind $kind: $error")
        continuation.resume(emptyList())
    }

    private companion object {
        const val TAG = "CoinsRequestCallback"
    }
}
