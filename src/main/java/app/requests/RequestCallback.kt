package app.requests

import android.os.Bundle
import android.widget.Toast
import app.analytics.hideView
import app.portfolio.TransactionTypeResponseDTO
import com.google.gson.Gson
import app.portfolio.adapter.TransactionTypeAdapter
import app.portfolio.history.PortfolioHistoryFilterController
import app.portfolio.history.TransactionTypeFilterController
import app.ui.binding.FilterSheetBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import com.fenmetix.crypto.repositories.CoinRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Code 27 (PortfolioHistoryFilterActionListener kind 1):
 * the answer of v7/transactions/types (`{"types":[{id, name}]}`): the loading cover goes, and the types
 * page opens on an "All types" row and the types of the history, each ticked when the filter keeps it (all ticked
 * when it keeps every type); a failed request shows its message and no page.
 * Kind 0 (app.callbacks2.loadBullMarketDescription, with the coin repository): v6/coins/{id}/bullmarket_description
 * resumes the load with the description; a failed request ends it with the error.
 */
class RequestCallback(private val owner: Any, private val code: Int) : net.api.ResponseCallback() {

    private var continuation: Continuation<String?>? = null

    constructor(continuation: Continuation<String?>, host: CoinRepository, kind: Int) : this(host, kind) {
        this.continuation = continuation
    }

    override fun onResponse(response: String) {
        continuation?.let { cont ->
            if (code == 0) cont.resume((owner as CoinRepository).readBullMarketDescription(response))
            return
        }
        val controller = owner as? PortfolioHistoryFilterController ?: return
        if (!controller.isAdded || code != 27) return
        (controller.binding as? FilterSheetBinding)?.loadingLayoutHistoryFilters?.hideView()
        val selected = controller.filterModel.selectedTransactionTypes.map { it.id }
        val types = Gson().fromJson(response, TransactionTypeResponseDTO::class.java).types
            .map { TransactionTypeModel(it.id, it.name, selected.isEmpty() || it.id in selected) }
        val all = TransactionTypeModel(TransactionTypeAdapter.ALL, controller.getString(R.string.portfolio_history_filter_all_types), types.all { it.checked })
        val bundle = Bundle()
        bundle.putParcelableArrayList(TransactionTypeFilterController.EXTRA_TYPES, ArrayList(listOf(all) + types))
        bundle.putStringArrayList("extra_key_selected_transactions_type", ArrayList(selected))
        controller.bottomSheet?.openPage(bundle, TransactionTypeFilterController::class.java)
    }

    override fun onError(error: String?) {
        continuation?.let { cont ->
            cont.resumeWithException(IllegalStateException(error ?: "request failed"))
            return
        }
        val controller = owner as? PortfolioHistoryFilterController ?: return
        if (!controller.isAdded) return
        (controller.binding as? FilterSheetBinding)?.loadingLayoutHistoryFilters?.hideView()
        Toast.makeText(controller.requireContext(), error ?: "", Toast.LENGTH_SHORT).show()
    }
}
