/*
 * Handles one network response for WalletTransactionViewModel, with kind choosing how it is
 * handled. Kind 0 hands the response to AccountTypeLoader and any kind other than 0 or 1 to
 * ParseOrderUrlJson, each launched in CommonUtils.responseScope. Kind 1 parses a
 * WalletTransactionItem here and posts it to statusLiveData. Errors stop loading and go to
 * errorLiveData.
 */
package app.wallet3

import app.valdania.viewmodel.ErrorNotifier
import app.coins.sync.AccountTypeLoader
import app.coins.sync.ParseOrderUrlJson
import app.util.CommonUtils
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import kotlinx.coroutines.launch
import media.decoder.ResponseCallback

class WalletTransactionCallback(private val viewModel: WalletTransactionViewModel, private val kind: Int) :
    ResponseCallback() {
    override fun onError(error: String) {
        // Loading is cleared before the error is reported.
        viewModel.loadingLiveData.l(false)
        ErrorNotifier.notifyError(error, viewModel.errorLiveData)
    }

    override fun onResponse(pResponse: String) {
        when (kind) {
            0 -> CommonUtils.responseScope(pResponse, "pResponse")
                .launch(block = AccountTypeLoader(pResponse, this, null))
            1 -> try {
                // Loading is cleared before parsing, so it stops even when parsing throws; such
                // failures are printed and reported as errors.
                viewModel.loadingLiveData.l(false)
                val item = viewModel.gson.c(WalletTransactionItem::class.java, pResponse)
                // A null parse result posts nothing, so statusLiveData keeps its last value and no
                // error is shown.
                if (item != null) {
                    viewModel.statusLiveData.l(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorNotifier.notifyError(e.toString(), viewModel.errorLiveData)
            }
            else -> CommonUtils.responseScope(pResponse, "pResponse")
                .launch(block = ParseOrderUrlJson(pResponse, this, null))
        }
    }
}
