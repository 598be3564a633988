/*
 * Saves the transaction on the IO dispatcher and expects its hash back as a String. It then
 * signals completion, ends loading, marks the transaction sent and publishes the hash.
 */
package app.defi4

import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SaveAndPublishTxJob(viewModel: SyviNixViewModel, defiTransactionDetails: DefiTransactionDetails) {
    viewModel.prepareLoading()
    val txHash = withContext(Dispatchers.IO) {
        SaveDefiTransactionJob(viewModel, defiTransactionDetails) as String
    }
    viewModel.doneLiveData.value = Unit
    viewModel.finishLoading()
    viewModel.txSent = true
    viewModel.txHashLiveData.value = txHash
}
