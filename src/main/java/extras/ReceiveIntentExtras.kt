package extras

import android.content.Intent
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel

/**
 * The coin and the network the receive screen's pickers give back (PortfolioReceiveResultCallback, API 34 and
 * up), under the extras SelectReceiveCoinCallback / SelectReceiveNetworkCallback put them.
 */
object ReceiveIntentExtras {
    @JvmStatic
    fun getReceiveCoin(intent: Intent): Any? =
        IntentCompat.getParcelableExtra(intent, "request_code_portfolio_receive_coin", ReceiveCoinModel::class.java)

    @JvmStatic
    fun getReceiveNetwork(intent: Intent): Any? =
        IntentCompat.getParcelableExtra(intent, "request_code_portfolio_receive_network", ReceiveNetworkModel::class.java)
}
