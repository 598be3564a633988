package app.defi4

import app.coins.sync.ParseDepositQuoteJson
import app.network.ResponseCallback
import app.ui.ErrorNotifier
import app.util.CommonUtils
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import kotlinx.coroutines.launch

class DefiResponseCallback(
    private val viewModel: DefiApproveViewModel,
    private val type: Int
) : ResponseCallback() {
    /**
     * Type 0 also disables the action on failure; other types only report the error.
     */
    override fun onFailure(error: String) {
        when (type) {
            0 -> {
                viewModel.setEnabled(false)
                ErrorNotifier.report(error, viewModel.context)
            }
            else -> {
                ErrorNotifier.report(error, viewModel.context)
            }
        }
    }

    override fun onResponse(response: String) {
        when (type) {
            0 -> {
                try {
                    // A null parse result leaves the current state unchanged; parse errors are
                    // printed and swallowed.
                    val transactionDetails: DefiTransactionDetails? =
                        viewModel.gson.fromJson(response, DefiTransactionDetails::class.java) as DefiTransactionDetails?
                    if (transactionDetails != null) {
                        viewModel.setEnabled(true)
                        viewModel.transactionDetails = transactionDetails

                        val tx = transactionDetails.transaction
                        // Approval data is fetched only when both the transaction and its gas
                        // value are present.
                        if (tx != null) {
                            val gas = tx.gas
                            if (gas != null) {
                                viewModel.fetchApprovalData(gas)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Non-zero types parse the response as a deposit quote on an IO scope, off the
                // callback thread.
                CommonUtils.createIoScope(response, "pResponse").launch {
                    ParseDepositQuoteJson(response, this@DefiResponseCallback)
                }
            }
        }
    }
}
