package addtransaction

import app.coins.sync.ManualTransferOptionsFetcher
import callback.ResponseCallback
import com.fenmetix.crypto.models_kt.TransactionKt
import errors.ErrorNotifier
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

    /**
     * Clears the loading flag set by requestManualTransferOptions before showing the error.
     */
    override fun onError(errorMessage: String?) {
        viewModel.loading.l(false)
        ErrorNotifier.show(errorMessage, viewModel.context)
    }

    /**
     * Parsing runs on the IO dispatcher; the fetcher receives this callback so it can reach the
     * view model and request context.
     */
    override fun onSuccess(content: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            ManualTransferOptionsFetcher(content, this@ManualTransferCallback)
        }
    }
}
