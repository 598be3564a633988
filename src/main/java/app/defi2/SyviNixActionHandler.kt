/*
 * Routes swap-screen events to SyviNixFragment. Each instance is bound to one fragment and one
 * integer kind. The caller passes a single untyped payload, which the chosen branch casts to the
 * type it expects. Six of the ten kinds write into FragmentSyviNixBinding, kind 8 shows a message,
 * kind 16 forwards a click to the view model, and kinds 9 and 17 launch an Intent through one of
 * the fragment's result launchers.
 */
package app.defi2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.showFragmentMessage
import app.defi3.ButtonState
import app.intents.AppIntentFactory
import app.ui.binding.FragmentSyviNixBinding
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import utils.vibrateFromFragment

// Kind 9 opens the portfolio selection of the swap sheet's selector. Kinds 0, 2-4, 7, 10, 14, 15 and the else branch are in SyviNixActionHandler.2.kt (src/pending): they wait for the
// views and launchers of SyviNixFragment's body.
/**
 * Shared callback of [SyviNixFragment]; [actionId] selects the handled event.
 */
class SyviNixActionHandler(val fragment: SyviNixFragment, val actionId: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // The when has no else branch, so an actionId matching none of these branches makes invoke
        // do nothing.
        when (actionId) {
            1 -> {
                // The payload must be a non-null Boolean. Only this branch unwraps the binding
                // with !!, so a null binding fails with a NullPointerException before the cast.
                val isChecked = it as Boolean
                val fromBinding =
                    fragment.binding!! as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setMaxTextAndEnabledState(isChecked)
            }

            5 -> {
                // This is an unchecked cast: at runtime only the Pair itself is checked, so wrong
                // element types fail later, when first or second is read.
                val pairData = it as Pair<ButtonState, CharSequence>
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                // One event sets both the enabled flag, from the ButtonState, and the label, from
                // the CharSequence.
                fromBinding.btnSyviNixAction.isEnabled = pairData.first.enabled
                val secondBinding =
                    fragment.binding as FragmentSyviNixBinding
                secondBinding.btnSyviNixAction.text = pairData.second
            }

            6 -> {
                val isVisible = it as Boolean
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                // The animation and the overlay view share one visibility, so they appear and
                // vanish together.
                fromBinding.lottieSyviNixAction.visibility = if (isVisible) View.VISIBLE else View.GONE
                fromBinding.viewSyviNixInvisible.visibility = if (isVisible) View.VISIBLE else View.GONE
                // Showing the animation also disables the button, but hiding it leaves isEnabled
                // unchanged; only a later kind 5 event sets it again.
                if (isVisible) {
                    fromBinding.btnSyviNixAction.isEnabled = false
                }
            }

            8 -> {
                // A null or empty message is dropped.
                val message = it as String?
                if (!message.isNullOrEmpty()) {
                    fragment.showFragmentMessage(message)
                }
            }

            9 -> {
                val intentModel = it as PortfolioSelectionIntentModel
                val intent =
                    AppIntentFactory(fragment.requireContext())
                        .createPortfolioSelectionIntent(intentModel)
                // The Intent built from the model is launched with null options, so the result
                // arrives at portfolioSelectionLauncher's callback.
                fragment.portfolioSelectionLauncher.launch(intent, null)
            }

            11 -> {
                val amount = it as Boolean
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setInputEnabled(amount)
            }

            12 -> {
                val amountText = it as String?
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setDefiCoinAmountText(amountText)
            }

            13 -> {
                val currencyText = it as String?
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setDefiCoinCurrencyText(currencyText)
            }

            16 -> {
                // The cast only asserts that the payload is a View; the view itself is not used.
                it as View
                fragment.vibrateFromFragment(1)
                fragment.viewModel.onActionClick.invoke()
            }

            17 -> {
                // The fragment is told of the click before the Intent is built or launched.
                fragment.onFromCoinClicked()
                val context = fragment.requireContext()
                // These are plain let calls, not safe calls, so each nested block always runs: a
                // null blockchain or coin identifier goes into the Bundle as null rather than
                // stopping the launch.
                fragment.viewModel.syviNixType.let { defiActionType ->
                    fragment.viewModel.activePortfolio?.blockchain.let { blockchain ->
                        fragment.viewModel.selectedFromCoin.value?.coin?.identifier.let { selectedCoin ->
                            val intent =
                                Intent(context, SyviNixCoinActivity::class.java).apply {
                                    putExtras(Bundle().apply {
                                        // The key strings form the contract with whatever reads
                                        // these extras, so each must be kept exactly as written;
                                        // the from flag is always true in this branch.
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
                            // The picker's result returns through coinSelectionLauncher, not
                            // portfolioSelectionLauncher as in kind 9.
                            fragment.coinSelectionLauncher.launch(intent, null)
                        }
                    }
                }
            }
        }
    }
}
