package app.walletconnect

/**
 * The app's WalletConnect state (not in the tree; written from its callers, WalletConnectRequestActivity and
 * WalletConnectAppKitActivity): [needsInit] is set when AppKit turned out not set up, and requests wait until it is.
 */
object WalletConnectSessions {
    @JvmField
    @Volatile
    var needsInit: Boolean = false

    /** A session request still pending (app.dorlelor.ActionWrapper's default mode clears it before its action). */
    @JvmField
    @Volatile
    var isPending: Boolean = false
}
