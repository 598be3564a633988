package com.fenmetix.crypto.portfolio.connection.wallet_connect.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.models.request.Request
import app.walletconnect.WalletConnectSessions

class WalletConnectRequestActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings.
        val method = intent.getStringExtra("extra_wc_method") ?: ""
        val params = intent.getStringExtra("extra_wc_params") ?: ""
        // Each callback sets the result before finishing, so the caller sees either OK or
        // CANCELED.
        val successCallback = {
            setResult(Activity.RESULT_OK)
            finish()
        }
        val errorCallback = {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // Requests are sent only on API 23 and above, and only once AppKit no longer needs
        // initialization.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WalletConnectSessions.needsInit) {
            AppKit.request(
                Request(method, params),
                onSuccess = {
                    successCallback()
                },
                onError = {
                    errorCallback()
                },
            )
        }
    }

}
