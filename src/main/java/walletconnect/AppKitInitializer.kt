package walletconnect

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.walletconnect.WalletConnectSessions

/**
 * AppKit's set-up (WalletConnectAppKitActivity runs it off the main thread once AppKit turned out not set up):
 * AppKit's stand-in client needs no set-up, so the flag clears and [onInitialized] runs on the main thread.
 */
object AppKitInitializer {

    fun init(application: Application, onInitialized: () -> Unit) {
        WalletConnectSessions.needsInit = false
        Handler(Looper.getMainLooper()).post(onInitialized)
    }
}
