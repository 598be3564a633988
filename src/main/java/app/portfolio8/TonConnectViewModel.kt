/*
 * Drives a TON wallet connection through two network calls made on the IO dispatcher, with the
 * results handled on Main. When the parent allows it, reading autoConnect fetches a message to
 * sign for this connection and publishes it to messageToSign. Once proof is set, releaseResources
 * Base64-encodes it, posts it for verification and passes the reply to processSignature. Both
 * paths set loadingState while they work, and onError clears the flag and reports the throwable's
 * message.
 */
package app.portfolio8

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.continuation.ItemRegistry
import app.portfolio.connection2.BaseConnectionViewModel
import app.bindings.WalletConnectApi
import app.walletconnect.model.SignWalletVerifyMessageRequestDTO
import app.walletconnect.model.SignWalletMessageDTO
import app.elribex.ActionPortfolioViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TonConnectViewModel(
    val api: WalletConnectApi = WalletConnectApi(Gson()),
    val gson: Gson = Gson(),
) : ActionPortfolioViewModel() {

    val network = "ton"
    var proof: String? = null
    val messageToSignSource = MutableLiveData<String>()
    /**
     * Exposes the same LiveData object as messageToSignSource, not a copy.
     */
    val messageToSign = messageToSignSource

    override var currentSignature: String? = network

    override fun releaseResources() {
        val scope = viewModelScope
        scope.launch(Dispatchers.Main + exceptionHandler) {
            // Nothing is sent while proof is null; the coroutine just ends.
            val message = proof
            if (message != null) {
                loadingState.value = true
                val verifyResult = withContext(Dispatchers.IO) {
                    // Proof is encoded from its UTF-8 bytes; Base64.DEFAULT inserts line breaks
                    // into long output.
                    val signKey = Base64.encodeToString(message.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                    api.postMessageCallback(connectionPortfolio.id, SignWalletVerifyMessageRequestDTO(signKey, network))
                }
                processSignature(verifyResult as String)
            }
        }
    }


    override val isWalletUnsupported: Boolean get() {
        // A connection counts as unsupported when its id is absent from ItemRegistry.items.
        return !ItemRegistry.items.contains(connectionPortfolio.id)
    }

    override fun onError(throwable: Throwable) {
        loadingState.value = false
        BaseConnectionViewModel.reportError(this, throwable.message)
    }

    override val autoConnect: Boolean get() {
        if (super.autoConnect) {
            val scope = viewModelScope
            scope.launch(Dispatchers.Main + exceptionHandler) {
                connectInProgress = true
                loadingState.value = true
                val messageResponse = withContext(Dispatchers.IO) {
                    api.getMessageToSign(connectionPortfolio.id, network)
                }
                // postValue queues the update for the main thread instead of setting it at once.
                messageToSignSource.postValue((messageResponse as SignWalletMessageDTO).message)
                loadingState.value = false
            }
        }
        // Returns true even when super.autoConnect is false and no request starts.
        return true
    }
}
