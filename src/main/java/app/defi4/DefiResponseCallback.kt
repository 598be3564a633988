/*
 * Handles responses to a DeFi request for the approve view model, with the constructor's type
 * choosing the branch. Type 0 parses the response as transaction details, enables the view, stores
 * the details and fetches approval data from the transaction's gas. Any other type hands the raw
 * response to ParseDepositQuoteJson on an IO scope. Errors are shown through the view model's
 * error message, and type 0 also disables the view.
 */
package app.defi4

import app.coins.sync.ParseDepositQuoteJson
import app.defi.approve.DefiApproveViewModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import concurrency.createIoScope
import errors.ErrorNotifier
import kotlinx.coroutines.launch
import net.api.ResponseCallback

class DefiResponseCallback(
    val viewModel: DefiApproveViewModel,
    private val type: Int
) : ResponseCallback() {
    override fun onError(error: String?) {
        when (type) {
            0 -> {
                viewModel.setEnabled(false)
                ErrorNotifier.showError(error, viewModel.errorMessage)
            }
            else -> {
                ErrorNotifier.showError(error, viewModel.errorMessage)
            }
        }
    }

    override fun onResponse(response: String) {
        when (type) {
            // Approval data is fetched only when the details, their transaction and its gas are
            // all present.
            0 -> {
                try {
                    // A null parse result leaves the current state unchanged; parse errors are
                    // printed and reported through onError.
                    val transactionDetails: DefiTransactionDetails? =
                        viewModel.gson.fromJson(response, DefiTransactionDetails::class.java)
                    if (transactionDetails != null) {
                        viewModel.setEnabled(true)
                        viewModel.transactionDetails = transactionDetails

                        val tx = transactionDetails.transaction
                        if (tx != null) {
                            val gas = tx.gas
                            if (gas != null) {
                                viewModel.fetchApprovalData(gas)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Going through onError means a type 0 response that fails to parse also
                    // disables the view.
                    onError(e.message)
                }
            }
            else -> {
                response.createIoScope("pResponse").launch {
                    ParseDepositQuoteJson(response, this@DefiResponseCallback)
                }
            }
        }
    }
}
