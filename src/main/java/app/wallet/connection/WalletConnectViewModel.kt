package app.wallet.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bindings.WalletConnectApi
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.google.gson.Gson
import kotlinx.coroutines.launch

class WalletConnectViewModel(
    val repository3: WalletConnectApi = WalletConnectApi(Gson()),
    private val gson: Gson = Gson(),
) : TonConnectSignViewModel() {

    /**
     * Also sent as the chain in the verify-message request built by loadWalletAddress.
     */
    val defaultChain: String = "ton"

    /**
     * Always reports defaultChain.
     */
    override var walletSignature: String?
        get() = defaultChain
        set(_) {}

    private val _state = MutableLiveData<Int>()
    val signState: LiveData<Int> = _state

    /** The message the TON page has the wallet sign (loadSessionInfo posts it). */
    val messageLiveData = MutableLiveData<String>()

    override fun onWalletOptionSelected(walletOption: ElriBexChooserModel) {
        super.onWalletOptionSelected(walletOption)
        // Runs on Main, so failures from loadSessionInfo go to exceptionHandler.
        viewModelScope.launch(
            dispatcher.main + exceptionHandler
        ) {
            // Load session info for selected option
            loadSessionInfo()
        }
    }

    /** A TON Connect link (ActionDispatcher kind 21) asks again for the message the wallet signs. */
    override suspend fun connect(link: String) = loadSessionInfo()


}
