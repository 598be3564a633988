package zk

import com.fenmetix.crypto.models.Coin
import net.api.ResponseCallback
import org.json.JSONObject

/** Answer of a coin request: the coin the body holds goes to [onSuccess]; a failure or an unreadable body to [onError]. */
abstract class ApiCallback : ResponseCallback() {
    abstract fun onSuccess(coin: Coin)

    final override fun onResponse(response: String) {
        val coin = try {
            Coin.fromJson(JSONObject(response))
        } catch (e: Exception) {
            onError(e.message)
            return
        }
        onSuccess(coin)
    }
}
