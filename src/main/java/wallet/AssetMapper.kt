/*
 * One callback object whose kind, fixed at construction, decides how the argument is cast and what
 * the target is taken to be. Kind 0 handles the Phantom wallet's return intent, kind 2 loads a
 * portfolio, kind 4 toggles a transaction-type filter row, kind 7 runs a TON script on a web view,
 * and any other kind forwards a coin link row tap. Kind 2 returns loadPortfolio's result, and
 * every other path returns Unit.
 */
package wallet

import android.content.Intent
import android.view.View
import app.adapter.ItemViewHolder
import app.holdings.CoinLinkModel
import addtransaction.AddTransactionViewModel
import app.portfolio.history.TransactionTypeFilterController
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import androidx.lifecycle.viewModelScope
import app.portfolio8.TonScriptInvoker
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetMapper(
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val it = p0 as Intent?
                val viewModel = target as PhantomViewModel
                // A null intent, or an intent without data, ends the call with Unit, so only a
                // deep link carrying a URI reaches the "/connect" check.
                val uri = it?.data ?: return Unit
                if (uri.toString().contains("/connect")) {
                    val scope = viewModel.viewModelScope
                    viewModel.updateUi()
                    // The coroutine runs on Main plus the view model's uiContext because
                    // phantomRefreshCoroutine sets LiveData values directly, which LiveData only
                    // allows on the main thread.
                    scope.launch(Dispatchers.Main + viewModel.uiContext) {
                        phantomRefreshCoroutine(viewModel, uri)
                    }
                }
                // (Phantom's answer to a sign request, "/sign", is in AssetMapper.2.kt.)
            }

            2 -> {
                val it = p0 as PortfolioModel
                val viewModel = target as AddTransactionViewModel
                return viewModel.loadPortfolio(it.id, viewModel.selectionType)
            }

            4 -> {
                val it = p0 as TransactionTypeModel
                val viewModel = target as TransactionTypeFilterController
                val list = viewModel.transactionTypes ?: return Unit
                // A regular row flips its own check, and then "all" is checked only when every
                // other row is checked. With "all" plus three types and two already checked,
                // checking the third gives 3 == 4 - 1, so "all" turns on.
                if (it.id != "all") {
                    it.checked = !it.checked
                    val items = list.filter { item ->
                        item.id != "all" && item.checked
                    }
                    list.find { item -> item.id == "all" }
                        ?.let { item -> item.checked = (items.size == (list.size - 1)) }
                } else {
                    // Tapping "all" sets every row, "all" included, to the opposite of the state
                    // "all" had.
                    if (it.checked) {
                        list.forEach { item -> item.checked = false }
                    } else {
                        list.forEach { item -> item.checked = true }
                    }
                }
                // The adapter is refilled from the shared list and fully redrawn, and this step is
                // skipped if there is no adapter.
                viewModel.adapter?.apply {
                    items.clear()
                    items.addAll(list)
                    notifyDataSetChanged()
                }
                viewModel.updateButtonState()
            }

            7 -> {
                val it = p0 as String
                val viewModel = target as TonWebView
                CoroutineScope(Dispatchers.Main).launch {
                    TonScriptInvoker(viewModel, it, null).invokeSuspend(Unit)
                }
            }

            // Kinds 1, 3, 5, 6 and kind 0's sign answer are in src/pending/java/wallet/AssetMapper.2.kt.
            else -> {
                val itemView = p0 as View
                val viewModel = target as ItemViewHolder
                val it = viewModel.boundItem as CoinLinkModel
                viewModel.clickListener.invoke(it)
            }
        }
        return Unit
    }
}
