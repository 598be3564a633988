package app.wallet.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bindings.WalletConnectApi
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.google.gson.Gson
import kotlinx.coroutines.launch

class WalletConnectViewModel(
    val repository: WalletConnectApi,
    private val gson: Gson,
) : WalletChooserViewModel() {

    /**
     * Also sent as the chain in the verify-message request built by loadWalletAddress.
     */
    val defaultChain: String = "ton"

    /**
     * Always reports defaultChain.
     */
    override val walletSignature: String?
        get() = defaultChain

    private val _state = MutableLiveData<Int>()
    val state: LiveData<Int> = _state

    override fun onWalletOptionSelected(walletOption: ElriBexChooserModel) {
        super.onWalletOptionSelected(walletOption)
        // Runs on Main, so failures from loadSessionInfo go to exceptionHandler.
        viewModelScope.launch(
            dispatcher.Main + exceptionHandler
        ) {
            // Load session info for selected option
            loadSessionInfo()
        }
    }


}
