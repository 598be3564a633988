package com.fenmetix.crypto.portfolio.connection.wallet_connect.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.models.request.Request
import app.walletconnect.WalletConnectSessions
import app.walletconnect.callback.WalletConnectRequestCallback
import app.walletconnect.callback.WalletConnectRequestResult
import com.valtatix.appkit.client.models.request.SentRequestResult
import kotlinx.coroutines.CoroutineScope

class WalletConnectRequestActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings.
        val method = intent.getStringExtra("extra_wc_method") ?: ""
        val params = intent.getStringExtra("extra_wc_params") ?: ""
        // Each callback sets the result before finishing, so the caller sees either OK or
        // CANCELED.
        // (the sent result and the error go on through WalletConnectRequestCallback kinds 0 and 1, which finish)
        val successCallback = { result: SentRequestResult ->
            setResult(Activity.RESULT_OK)
            WalletConnectRequestCallback(this, 0).invoke(result)
        }
        val errorCallback = { error: Throwable ->
            setResult(Activity.RESULT_CANCELED)
            WalletConnectRequestCallback(this, 1).invoke(error.message ?: error.toString())
        }
        // Requests are sent only on API 23 and above, and only once AppKit no longer needs
        // initialization.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WalletConnectSessions.needsInit) {
            AppKit.request(
                Request(method, params),
                onSuccess = {
                    successCallback(it)
                },
                onError = {
                    errorCallback(it)
                },
            )
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * A request the wallet refused: [message] goes out on the result bus with the package and connection URL the
     * screen was opened for (WalletConnectRequestResult), for the screen that asked.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun handleSentError(message: String) {
        (WalletConnectRequestResult(this, message, null) as suspend CoroutineScope.() -> Unit).invoke(kotlinx.coroutines.MainScope())
    }
}
