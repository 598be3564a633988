package app.dialog

import androidx.lifecycle.viewModelScope
import app.coroutine.ConnectWalletViewModel
import app.coroutine.LoginCoroutine
import app.session.ApiCallback
import notifier.ErrorNotifier
import kotlinx.coroutines.launch

/**
 * One adapter serves four targets chosen by kind, and target must be the type cast for that kind
 * or a ClassCastException follows: 0 ProfileViewModel, 1 ConnectWalletViewModel, 2
 * SessionLoginDialogFragment, anything else MainViewModel.
 * Kind 1 is built (LoginResultCallback's two-factor check); kinds 0, 2 and the rest wait in CallbackAdapter.2.kt.
 */
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String?) {
        when (kind) {
            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Kind 1 hands the error to the screen's message before clearing loading.
                    ErrorNotifier.post(s ?: "", messageLiveData)
                    loadingLiveData.value = false
                }
            }
        }
    }

    public override fun run() {
        when (kind) {
            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Continues the login inside the view model's scope, so it is cancelled if the
                    // view model is cleared.
                    viewModelScope.launch { LoginCoroutine(this@with)(this) }
                }
            }
        }
    }
}
