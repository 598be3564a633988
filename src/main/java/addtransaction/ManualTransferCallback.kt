/*
 * Receives the answer to requestManualTransferOptions and carries that request's transaction, edit
 * and transfer flags and position for the response handling. An error lowers the view model's
 * loading flag and reports the message. A response body goes to manualTransferOptionsFetcher on an
 * IO coroutine.
 */
package addtransaction

import app.coins.sync.manualTransferOptionsFetcher
import net.api.ResponseCallback
import com.fenmetix.crypto.models_kt.TransactionKt
import app.valdania.viewmodel.ErrorNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManualTransferCallback(
    val viewModel: AddTransactionViewModel,
    val transaction: TransactionKt?,
    val isEdit: Boolean,
    val isTransfer: Boolean,
    val position: Int
) : ResponseCallback() {

    override fun onError(errorMessage: String?) {
        viewModel.loading.postValue(false)
        ErrorNotifier.postErrorMessage(errorMessage, viewModel.errorHandler)
    }

    override fun onResponse(content: String) {
        // A fresh scope on Dispatchers.IO each time, not tied to the view model, so the handling
        // runs off the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            manualTransferOptionsFetcher(content, this@ManualTransferCallback)
        }
    }
}
