package app.walletconnect.callback

import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A callback implementation for handling events related to WalletConnect AppKit.
 * This class provides functionality to initiate wallet connection or close the activity
 * based on the given type.
 *
 * @property activity The WalletConnectAppKitActivity instance that this callback interacts with.
 * @property type Integer representing the type of event to handle:
 *                0 starts the wallet connection, any other value closes the activity.
 */
class WalletConnectAppKitCallback(
    private val activity: WalletConnectAppKitActivity,
    private val type: Int,
) : () -> Unit {

    /**
     * Runs on every call with no guard, so invoking it twice with type 0 starts two connection
     * attempts.
     */
    override fun invoke() {
        when (type) {
            0 ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.connectWallet()
                }

            else ->
                activity.finish()
        }
    }
}
