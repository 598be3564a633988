/*
 * Handles a network reply for the approve view model, with kind choosing the action. A save reply
 * is parsed into transaction details, the view model is enabled, and approval data is requested
 * for the reply's gas. Any other kind hands the raw reply to a parser on an IO coroutine scope,
 * and the parser receives this callback. Every error is shown through the view model's error
 * message, and a failed save also disables the view model.
 */
package app.defi.approve

import net.api.ResponseCallback
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import concurrency.createIoScope
import errors.ErrorNotifier
import kotlinx.coroutines.launch
import app.coins.sync.ParseStatusJson
import app.coins.sync.ParseSuccessCoroutine

class DefiResponseCallback(val viewModel: DefiApproveViewModel, val kind: Int) : ResponseCallback() {

    override fun onError(message: String?) {
        when (kind) {
            CALLBACK_SAVE -> {
                viewModel.setEnabled(false)
                ErrorNotifier.showError(message, viewModel.errorMessage)
            }
            CALLBACK_SEND_ACTION -> {
                ErrorNotifier.showError(message, viewModel.errorMessage)
            }
            else -> {
                ErrorNotifier.showError(message, viewModel.errorMessage)
            }
        }
    }

    override fun onResponse(response: String) {
        when (kind) {
            CALLBACK_SAVE -> {
                try {
                    val transactionDetails = viewModel.gson
                        .fromJson(response, WalletTransactionItem::class.java)
                    viewModel.setEnabled(true)
                    viewModel.transactionDetails = DefiTransactionDetails(transactionDetails, null)
                    // fetchApprovalData runs only when both the parsed item and its gas are
                    // non-null.
                    transactionDetails?.gas?.let(viewModel::fetchApprovalData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CALLBACK_SEND_ACTION -> {
                response.createIoScope("pResponse").launch {
                    ParseSuccessCoroutine(response, this@DefiResponseCallback).run()
                }
            }
            else -> {
                response.createIoScope("response").launch {
                    ParseStatusJson(response, this@DefiResponseCallback)
                }
            }
        }
    }

    companion object {
        const val CALLBACK_SAVE = 0
        const val CALLBACK_SEND_ACTION = 1
    }
}
