package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.holders.ExchangeCacheStore
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.passcode.PasscodeActivity

/**
 * Receiver whose reaction to a broadcast is chosen by [type]; [target] is the object it works on.
 * Types 7 (a deep link arriving while the passcode screen asks, kept for after the code) and 22 (the exchanges
 * list, on HIDE_ABNORMAL_VOLUMES_EXCHANGES) are built; the other types, the constructors and the event logging
 * wait in MultiActionReceiver.2.kt (src/pending).
 */
class MultiActionReceiver(
    @JvmField val target: Any,
    @JvmField val type: Int,
) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            7 -> {
                val data = intent!!.data
                val passcodeActivity: PasscodeActivity = target as PasscodeActivity
                if (data != null) {
                    passcodeActivity.deepLinkUri = intent.data
                }
                // extras is force-unwrapped, so an intent delivered to this branch without any
                // extras throws here.
                if (intent.extras!!.containsKey("IS_DEEP_LINK")) {
                    passcodeActivity.intent.putExtras(intent.extras!!)
                }
                return
            }
            22 -> {
                val exchangeCacheStore: ExchangesFragment = target as ExchangesFragment
                ExchangeCacheStore.filterExchanges(exchangeCacheStore.adapter)
                return
            }
        }
    }
}
