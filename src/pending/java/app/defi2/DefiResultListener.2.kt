// The rest of DefiResultListener (src/main/java/app/defi2/DefiResultListener.kt holds the else branch, the picked
// coin coming back to the swap sheet, and kind 1, the portfolio selection): the fragment-result callback f (the
// review's confirmation) and kind 0 (the wallet-connect result) wait for SyviNixFragment body and
// its review flow (finishRequest, handleTransactionHash, prepareRequest, handleActivityResult); none is in the build. Each goes back into the built class as a built screen registers it, then this file is deleted.
package app.defi2

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.fragment.app.q0_2
import androidx.lifecycle.viewModelScope
import app.peltedor.ui3.DrawableUtils
import app.extensions.getDefiCoinModel
import app.extensions.getSelectedPortfolio
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewModel.ResultListener

class DefiResultListener(
    val fragment: SyviNixFragment,
    val caseIndex: Int,
) : ResultListener<ActivityResult>, q0_2 {
    
    /**
     * Fragment result callback: a confirmed flag wins over a transaction hash, and a bundle with
     * neither is treated as a cancellation.
     */
    override fun f(bundle: Bundle, key: String) {
        // getBoolean yields false when the key is absent, so a missing flag falls through to the
        // hash check.
        val isSuccessful = bundle.getBoolean("request_transaction_confirmed")
        if (isSuccessful) {
            val viewModel = fragment.viewModel
            // The explorer URL may be null; it is forwarded as is.
            val explorerUrl = bundle.getString("request_confirmation_explorer_url")
            viewModel.finishRequest()
            viewModel.transactionConfirmed = true
            viewModel.explorerUrlLiveData.value = explorerUrl
        } else if (bundle.containsKey("request_confirmation_tx_hash")) {
            val txHash = bundle.getString("request_confirmation_tx_hash")
            fragment.viewModel.handleTransactionHash(txHash)
        } else {
            fragment.onTransactionCancelled()
        }
    }
    
    override fun onActivityResult(result: ActivityResult) {
        when (caseIndex) {
            0 -> {
                val isSuccess = result.resultCode == Activity.RESULT_OK
                if (isSuccess) {
                    val viewModel = fragment.viewModel
                    viewModel.prepareRequest()
                    // The job runs on Main combined with the view model's own context elements.
                    viewModel.viewModelScope.launch(
                        Dispatchers.Main + viewModel.context
                    ) {
                        viewModel.handleActivityResult()
                    }
                } else {
                    // A non-OK result still marks the transaction confirmed before dismissing.
                    fragment.viewModel.transactionConfirmed = true
                    fragment.dismiss()
                }
            }
            // (kind 1, the portfolio selection, is in DefiResultListener.kt)
        }
    }
}
