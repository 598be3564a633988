package app.portfolio8

import android.util.Base64
import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.continuation.ItemRegistry
import app.portfolio.connection2.BaseConnectionViewModel
import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletVerifyMessageRequestDTO
import app.elribex.WalletConnectViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TonConnectViewModel(
    val api: WalletConnectApi,
    val gson: Gson,
) : WalletConnectViewModel() {

    val network = "ton"
    /**
     * releaseResources sends nothing while this is null.
     */
    var proof: String? = null
    val messageToSignSource = M<String>(1)
    val messageToSign = messageToSignSource

    override fun getCurrentSignature() = network

    override fun releaseResources() {
        val scope = viewModelScope
        onRequestStarted()
        scope.launch(Dispatchers.Main + exceptionHandler) {
            val message = proof
            if (message != null) {
                loadingState.i(true)
                onRequestStarted()
                // The request runs on IO; processSignature then runs back on Main.
                val verifyResult = withContext(Dispatchers.IO) {
                    // Encodes the UTF-8 bytes; Base64.DEFAULT wraps lines and appends a newline,
                    // so "ab" becomes "YWI=\n".
                    val signKey = Base64.encodeToString(message.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                    api.postMessageCallback(getConnection().getId(), SignWalletVerifyMessageRequestDTO(signKey, network))
                }
                processSignature(verifyResult)
            }
        }
    }


    override fun isWalletUnsupported(): Boolean {
        // Unsupported unless this connection's id is in ItemRegistry.items.
        return !ItemRegistry.items.contains(getConnection().getId())
    }

    override fun onError(throwable: Throwable) {
        // Loading is cleared before the error is reported.
        loadingState.i(false)
        BaseConnectionViewModel.reportError(this, throwable.message)
    }

    override fun autoConnect(): Boolean {
        if (super.autoConnect()) {
            val scope = viewModelScope
            onRequestStarted()
            scope.launch(Dispatchers.Main + connectExceptionHandler) {
                this.connectInProgress = true
                loadingState.i(true)
                onRequestStarted()
                val messageResponse = withContext(Dispatchers.IO) {
                    api.getMessageToSign(getConnection().getId(), network)
                }
                messageToSignSource.l(messageResponse.message)
                loadingState.i(false)
            }
        }
        // Returns true even when super.autoConnect() is false and no request starts.
        return true
    }
}
