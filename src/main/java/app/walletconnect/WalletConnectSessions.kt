package app.walletconnect

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.fenmetix.crypto.models_kt.WalletConnectClientSession
import com.valtatix.android.Core
import com.valtatix.android.CoreClient
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.Modal

/**
 * The app's WalletConnect state (WalletConnectRequestActivity,
 * WalletConnectAppKitActivity, DappCallback, CallbackDispatcher and DefiApproveViewModel): [needsInit] is set when AppKit turned out not set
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

    /** WalletConnect is off on this device (DefiApproveViewModel then asks the Sign client for nothing). */
    @JvmField
    @Volatile
    var isDisabled: Boolean = false

    /**
     * The sessions wallets approved (DefiApproveViewModel.checkElriBex matches them to a portfolio by wallet app
     * package, address and chain id): the AppKit client's, with the wallet app it redirects to and the pairing topic.
     */
    fun getSessions(packageManager: PackageManager): List<WalletConnectClientSession> = AppKit.sessions.map {
        WalletConnectClientSession(it.redirect ?: "", it.address, it.chainId.substringAfter(':').toLongOrNull(), it.pairingTopic ?: "")
    }

    /** The pairing a new session proposal travels over (the WalletConnect sign screen's, DispatchingLambda kind 3). */
    fun getActivePairing(): Core.Model.Pairing? = CoreClient.Pairing.create()

    /**
     * Proposes a session over [pairing] with the chains and methods of [WalletConnectConfig]: [onUri] gets the pairing's
     * URI, which the app hands to the wallet app (the wallet's answer comes to AppKitDelegate); [onError] AppKit's failure.
     */
    fun pair(pairing: Core.Model.Pairing, onUri: (String) -> Unit, onError: (String?) -> Unit) {
        AppKit.connect(Modal.Params.Connect(null, WalletConnectConfig.optionalNamespaces, null, pairing),
            { onUri(it) }, { onError(it.throwable.message) })
    }
}
