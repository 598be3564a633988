/*
 * Handles the WalletConnect connect-sign fragment's events. Kind 0 filters and shows errors, then
 * finishes. Kind 1 connects with a pair of Strings inside `launchOnLifecycle`. Kind 2 stores the
 * pairing URI on the view model, then opens the wallet app for it. Any other kind logs in with the
 * connected wallet's value. Kinds 2 and above cast the view model and throw if it is another type.
 */
package app.wallet

import android.os.Bundle
import app.analytics.launchOnLifecycle
import app.intents.AppIntentFactory
import app.toast.ToastUtils
import app.wallet.connection.WalletConnectConnectSignViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment

class WalletConnectConnectSignCallback(
    val fragment: WalletConnectConnectSignFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as String?
                // Errors containing one of these texts are ignored silently
                val ignoredErrors = listOf("batch subscribe error")
                // "Batch subscribe error: x" returns here with no toast and no finish.
                for (i in ignoredErrors.indices) {
                    if (error != null && error.contains(ignoredErrors[i], ignoreCase = true)) return
                }
                if (error != null) {
                    ToastUtils.showError(fragment.requireContext(), error)
                }
                // For "Open your wallet manually" the toast is shown and the screen stays open; a
                // null error shows nothing but still finishes with an empty result.
                if (error != null && error.contains("wallet manually", ignoreCase = true)) return
                fragment.finishWithResult(Bundle())
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = value as Pair<String, String>
                fragment.launchOnLifecycle {
                    fragment.connectWallet(pair)
                }
            }
            2 -> {
                val url = value as String
                (fragment.viewModel as WalletConnectConnectSignViewModel).pairingUri = url
                fragment.startActivity(AppIntentFactory(fragment.requireContext()).createWalletConnectOpenWalletIntent(fragment.viewModel.connectionModel.packageData, url))
            }
            else -> {
                (fragment.viewModel as WalletConnectConnectSignViewModel).loginWithConnectedWallet(value as String?)
            }
        }
    }
}
