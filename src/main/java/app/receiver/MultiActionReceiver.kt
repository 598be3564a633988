package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.holders.ExchangeCacheStore
import com.fenmetix.crypto.exchanges.ExchangesFragment

/**
 * Receiver whose reaction to a broadcast is chosen by [type]; [target] is the object it works on.
 * Only type 22 (the exchanges list, on HIDE_ABNORMAL_VOLUMES_EXCHANGES) is built; the other types, the
 * constructors and the event logging wait in MultiActionReceiver.2.kt (src/pending).
 */
class MultiActionReceiver(
    @JvmField val target: Any,
    @JvmField val type: Int,
) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            22 -> {
                val exchangeCacheStore: ExchangesFragment = target as ExchangesFragment
                ExchangeCacheStore.filterExchanges(exchangeCacheStore.adapter)
                return
            }
        }
    }
}
