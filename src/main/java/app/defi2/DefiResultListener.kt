/*
 * Turns activity results for SyviNixFragment into view-model updates, with caseIndex choosing
 * which result the instance expects. Index 1 reads a PortfolioSelectionModel from the result
 * intent and shows its name on the swap selector. Every other index reads a DefiCoinModel from the
 * intent extras, hands it to the view model and refreshes the screen. A result code other than
 * RESULT_OK, or a missing intent, extras bundle or model, ends the call with no change.
 */
package app.defi2

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import intent.IntentExtras
import intent.IntentExtras.getDefiCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import databinding.FragmentSwapBinding
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel

// Kind 1 is the swap sheet's portfolio selection (SyviNixFragment.portfolioSelectionLauncher); the fragment-result
// callback and kind 0 are in DefiResultListener.2.kt (src/pending): they wait for the review flow. viewModel.ResultListener is androidx's
// ActivityResultCallback (onResult = onActivityResult), as for OauthActivityResultHandler.
class DefiResultListener(
    val fragment: SyviNixFragment,
    val caseIndex: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (caseIndex) {
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val selectionIntent = result.data
                    if (selectionIntent != null) {
                        // Above API 33 the model comes from IntentExtras.getSelectedPortfolio;
                        // older versions use getParcelableExtra with a safe cast, so a value of
                        // another type becomes null rather than throwing.
                        val parcelable = if (Build.VERSION.SDK_INT > 33) {
                            IntentExtras.getSelectedPortfolio(selectionIntent) as Parcelable?
                        } else {
                            selectionIntent.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                        }
                        val selectedPortfolio = parcelable as PortfolioSelectionModel?
                        if (selectedPortfolio != null) {
                            fragment.viewModel.selectPortfolio(selectedPortfolio)
                            // The safe cast leaves the selector text untouched when the fragment's
                            // binding is not a FragmentSwapBinding; the portfolio is still
                            // selected on the view model.
                            val binding = fragment.binding as? FragmentSwapBinding
                            binding?.viewSyviNixSelector?.text = selectedPortfolio.displayName
                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.getData()
                    if (data != null) {
                        val extras = data.getExtras()
                        if (extras != null) {
                            // Same version split as the portfolio branch: the safe cast on older
                            // versions turns a parcelable of another class into null, which then
                            // skips the update.
                            val parcelable = if (Build.VERSION.SDK_INT > 33) {
                                getDefiCoinModel(extras) as Parcelable?
                            } else {
                                extras.getParcelable<Parcelable>("extra_key_defi_coin_model") as? DefiCoinModel
                            }
                            val model = parcelable as DefiCoinModel?
                            if (model != null) {
                                val viewModel = fragment.viewModel
                                viewModel.onCoinSelected(model)
                                // onCoinSelected receives the model first; only then are
                                // selectedCoin and the selection cleared, so refresh and
                                // refreshPreview redraw from the cleared state.
                                viewModel.selectedCoin = null
                                viewModel.resetSelection()
                                fragment.viewModel.refresh()
                                fragment.viewModel.refreshPreview()
                            }
                        }
                    }
                }
            }
        }
    }
}
