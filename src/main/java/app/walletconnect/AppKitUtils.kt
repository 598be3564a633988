package app.walletconnect

import android.app.Application
import com.valtatix.appkit.client.AppKit

/**
 * WalletConnect helpers (WalletConnectViewModel.autoConnect):
 * a wallet session AppKit already holds is taken up without asking the wallet again.
 */
object AppKitUtils {

    /** [onConnected] when AppKit holds an approved session. */
    fun connectAutomatically(application: Application, onConnected: () -> Unit) {
        if (AppKit.session != null) onConnected()
    }
}
