/*
 * Dispatches one untyped callback to a WalletConnect fragment, and the index fixed at construction
 * picks the branch. Index 0 stores an address string on the fragment's view model and launches an
 * activity for it. Index 1 clears the pairing timer flag and posts a new state. Any other index
 * runs the connection handler, but only while the fragment is resumed.
 */
package app.connection.walletconnect

import app.analytics.AnalyticsEvent
import app.intents.AppIntentFactory
import app.walletconnect.WalletConnectViewModel
import com.fenmetix.crypto.portfolio.connection.wallet_connect.single.WalletConnectSingleFragment

class WalletConnectSingleListener(val fragment: WalletConnectSingleFragment, val index: Int) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        fragment.let { fr ->
            when (index) {
                0 -> {
                    // The cast throws if the argument is null or not a String.
                    val url = any as String
                    fr.viewModel.openWalletAddress = url
                    val intent =
                        AppIntentFactory(fr.requireContext()).createWalletConnectOpenWalletIntent(
                            fr.viewModel.connectionPortfolio.packageData,
                            url
                        )
                    fr.startActivity(intent)
                }

                1 -> {
                    // The cast is nullable, so a null message still reaches the posted event.
                    val message = any as String?
                    val viewModel = fr.viewModel
                    viewModel.pairingTimerDone.value = false
                    viewModel.state.value = AnalyticsEvent(message)
                }

                else -> {
                    // Calls that arrive while the fragment is not resumed are dropped, not queued.
                    if (fr.isResumed) {
                        fr.handleConnectionEvent()
                    }
                }
            }
        }
    }
}
