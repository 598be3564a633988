/*
 * Handles the Phantom connect-sign fragment's events, with `kind` choosing the branch. Kind 0
 * shows an error and closes the activity, and kind 2 opens the store page for `value` and closes
 * it. Any other kind passes a pair of a String and a Uri to the deep-link handler and closes the
 * activity only when that handler returns false. Kind 1 handles a returning intent only when the
 * connection model's id mentions phantom and its data contains "/phantom_sign". Such a URI then
 * starts the connect flow when it contains "/connect", otherwise the reconnect flow when it
 * contains "/sign". Both flows call `prepareRequest` first and run in the view model's scope on
 * the main dispatcher with its exception handler.
 */
package app.wallet

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.analytics.openPlayStore
import app.deeplink.handleDeepLink
import app.toast.ToastUtils
import app.wallet.connection.PhantomWalletViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.PhantomConnectSignFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhantomConnectSignCallback(
    val fragment: PhantomConnectSignFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                ToastUtils.showError(fragment.requireContext(), value as String?)
                fragment.requireActivity().finish()
            }
            1 -> {
                // A null intent, or one without data, is ignored and the activity stays open.
                val intent = value as Intent?
                if (fragment.viewModel.connectionModel.id.contains("phantom", ignoreCase = true) && intent != null) {
                    val data = intent.data
                    if (data != null) {
                        val dataString = data.toString()
                        // Only redirects coming back from the Phantom wallet are handled here
                        if (dataString.contains("/phantom_sign")) {
                            // The cast throws if the fragment's view model is not a
                            // PhantomWalletViewModel.
                            val viewModel = fragment.viewModel as PhantomWalletViewModel
                            val uri = intent.data!!
                            // "/connect" is tested first, so a URI holding both "/connect" and
                            // "/sign" runs only the connect flow.
                            val isConnect = uri.toString().contains("/connect")
                            val coroutineExceptionHandler = viewModel.exceptionHandler
                            if (isConnect) {
                                val scope = viewModel.viewModelScope
                                // `prepareRequest` runs synchronously before the coroutine starts.
                                viewModel.prepareRequest()
                                scope.launch(Dispatchers.Main + coroutineExceptionHandler) {
                                    viewModel.connectPhantomFlow(uri)
                                }
                            } else {
                                // A "/phantom_sign" URI with neither segment does nothing.
                                if (uri.toString().contains("/sign")) {
                                    val scope = viewModel.viewModelScope
                                    viewModel.prepareRequest()
                                    scope.launch(Dispatchers.Main + coroutineExceptionHandler) {
                                        viewModel.reconnectFlow(uri)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                // `value` must be a non-null String here.
                openPlayStore(fragment.requireContext(), value as String)
                fragment.requireActivity().finish()
            }
            else -> {
                val pair = value as Pair<*, *>
                if (!handleDeepLink(fragment, pair.first as String?, pair.second as Uri?)) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
