package app.walletconnect

import android.content.Context
import android.content.Intent
import com.valtatix.appkit.client.AppKit

/**
 * The app's WalletConnect state (not in the tree; written from its callers, WalletConnectRequestActivity,
 * WalletConnectAppKitActivity, DappCallback and CallbackDispatcher): [needsInit] is set when AppKit turned out not set
 * up, and requests wait until it is.
 */
object WalletConnectSessions {
    @JvmField
    @Volatile
    var needsInit: Boolean = false

    /** A session request still pending (app.dorlelor.ActionWrapper's default mode clears it before its action). */
    @JvmField
    @Volatile
    var isPending: Boolean = false

    /** Whether AppKit holds a session a wallet approved. */
    val isInitialised: Boolean
        get() = AppKit.session != null

    /**
     * A request screen's outcome (WalletConnectRequestActivity posts it with the wallet's refusal as extra_wc_error):
     * [onResult] gets that message, null when the wallet refused nothing.
     */
    fun handleResult(context: Context, intent: Intent?, onResult: (String?) -> Any?) {
        onResult(intent?.getStringExtra("extra_wc_error"))
    }
}
