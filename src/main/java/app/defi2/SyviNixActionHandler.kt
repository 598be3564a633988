package app.defi2

import android.content.Intent
import android.os.Bundle
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel

// Kinds 0-16 and the else branch are in SyviNixActionHandler.2.kt (src/pending): they wait for the views and
// launchers of the first commit's SyviNixFragment body.
/**
 * Shared callback of [SyviNixFragment]; [actionId] selects the handled event.
 */
class SyviNixActionHandler(val fragment: SyviNixFragment, val actionId: Int) :
    (Any?) -> Unit {
    /**
     * The cast of the payload is unchecked against actionId, so wiring a handler to an event of
     * another type fails with ClassCastException on the first call.
     */
    override fun invoke(it: Any?) {
        when (actionId) {
            17 -> {
                fragment.onFromCoinClicked()
                val context = fragment.requireContext()
                // Each step uses let, not ?.let, so null blockchain or coin id are still put into
                // the extras and the activity always launches.
                fragment.viewModel.syviNixType.let { defiActionType ->
                    fragment.viewModel.activePortfolio?.blockchain.let { blockchain ->
                        (fragment.viewModel.selectedFromCoin.value as DefiCoinModel?)?.coin?.identifier.let { selectedCoin ->
                            val intent =
                                Intent(context, SyviNixCoinActivity::class.java).apply {
                                    putExtras(Bundle().apply {
                                        // These extra keys, spelling included, must match the ones
                                        // the coin activity reads.
                                        putBoolean("EXTRA_KEY_IS_FROM", true)
                                        putParcelable(
                                            "DEFI_ACTION_TYPE",
                                            defiActionType
                                        )
                                        putString(
                                            "BLOCKCHAIN",
                                            blockchain
                                        )
                                        putString(
                                            "EXTRA_KET_SELECTED_COIN_ID",
                                            selectedCoin
                                        )
                                    })
                                }
                            fragment.coinSelectionLauncher.launch(intent, null)
                        }
                    }
                }
            }
        }
    }
}
