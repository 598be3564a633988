package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.ui.binding.FragmentPortfoliosHistoryDetailsBinding
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.PortfolioListAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.AlertRepository
import app.holders.DispatcherProvider
import app.portfolio.mapping.PortfolioHelper
import app.portfolio.ui.TransactionDetailsResultHandler
import app.portfolio.ui.TransactionDetailsHandler
import app.portfolio3.TransactionDetailViewModel
import app.ui.actions.LazyAction
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionCoinModel
import app.portfolio.EditTransactionRequestDTO
import app.portfolio.TransactionDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.google.gson.Gson
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * One portfolio transaction and its transfers, opened from the history list; deleting it
 * (v6/transactions/<id>) reports back so the list drops it. New notes (NotesBottomSheet) and whether it
 * counts in the profit/loss (PortfolioTransactionIncludeProfitLossFragment) are saved through
 * TransactionDetailViewModel (TransactionNotesSaver -> TransactionUpdateRequest, PUT v7/transactions),
 * and the list then shows them; a transfer's edit button opens the transaction form on it
 * (TransferItemClickHandler 1 -> TransferDetailsLoader), whose result reloads the transaction. Its
 * Hilt_ base inflates HistoryDetailsBindingInflater's binding, and TransactionDetailsHandler fills it
 * (kind 6) and runs its buttons.
 */
class PortfoliosTransactionDetailsFragment : Hilt_PortfoliosTransactionDetailsFragment<FragmentPortfoliosHistoryDetailsBinding>() {

    /** The transaction view model: saves the notes and the P/L flag, reloads, edits a transfer. */
    val viewModel: TransactionDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TransactionDetailViewModel(DispatcherProvider(), AlertRepository(), UserSettings.get(), PortfolioHelper()) as T
        })[TransactionDetailViewModel::class.java]
    }

    /** The notes shown (TransactionDetailsResultHandler sets them from the notes sheet). */
    var notes: String?
        get() = view?.findViewById<TextView>(R.id.details_notes)?.text?.toString()
        set(value) { view?.findViewById<TextView>(R.id.details_notes)?.text = value.orEmpty() }

    private val resultHandler = TransactionDetailsResultHandler(this)
    /** The transaction form, opened on a transfer's edit button; its result reloads (TransactionDetailsResultHandler). */
    val editTransactionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultHandler)

    /** The transfers, one row each, through PortfolioListAdapter (made by its LazyAction 7) and
     * TransactionDetailsViewHolder; a row's tap and its edit button go to the view model's TransferItemClickHandler 0
     * and 1. */
    val transfersAdapter = lazy { LazyAction(this, 7)() as PortfolioListAdapter }

    /** TransactionDetailsHandler 6: the notes line (the footer text the notes sheet starts from). */
    fun showNotes(notes: String?) {
        this.notes = notes
    }

    /** TransactionDetailsHandler 5: the profit/loss row says whether the transaction counts. */
    fun updateIncludeInProfitLoss(include: Boolean) {
        view?.findViewById<TextView>(R.id.details_profit_loss)
            ?.setText(if (include) R.string.transaction_details_pl_included else R.string.transaction_details_pl_excluded)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transaction as the server sent it (JSON), or the model itself (DispatchRunnable opcode 10)
        if (viewModel.transaction == null) viewModel.setTransaction(requireArguments().getString(EXTRA_TRANSACTION_MODEL)
            ?.let { AlertRepository.toModel(Gson().fromJson(it, TransactionDTO::class.java)) } ?: requireArguments().getParcelable(EXTRA_TRANSACTION_MODEL)!!)
        val tx = viewModel.transaction!!
        val number = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 8 }
        val b = binding!!
        (b.contentBinding.secondaryView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = transfersAdapter.value
        }
        val notesView = view.findViewById<TextView>(R.id.details_notes)
        // TransactionDetailsHandler: 1 the notes sheet, 3 the include-in-P/L sheet (its answer, 4, saves through the
        // view model), 2 the P/L info sheet, 0 the hash's link
        notesView.setOnClickListener { TransactionDetailsHandler(this, 1)(it) }
        childFragmentManager.setFragmentResultListener("request_code_notes", viewLifecycleOwner, resultHandler)
        view.findViewById<TextView>(R.id.details_profit_loss).setOnClickListener { TransactionDetailsHandler(this, 3)(it) }
        view.findViewById<View>(R.id.details_profit_loss_info).setOnClickListener { TransactionDetailsHandler(this, 2)(it) }
        (b.footerBinding.sectionOne as View).setOnClickListener { TransactionDetailsHandler(this, 0)(it) }
        // TransactionDetailsHandler 6 fills the sheet from the model: status, type, date, address, portfolio, fee, hash,
        // notes, transfers and the P/L summary
        fun show(model: TransactionModel) {
            view.findViewById<TextView>(R.id.details_items).text = model.transferItems.joinToString("\n") {
                getString(
                    R.string.transaction_details_item, number.format(kotlin.math.abs(it.count)), (it.coin ?: it.nft)?.symbol.orEmpty(),
                    PortfoliosMainFragment.formatMoney(if (it.count == 0.0) 0.0 else kotlin.math.abs(it.totalWorth / it.count)),
                    PortfoliosMainFragment.formatMoney(kotlin.math.abs(it.totalWorth))
                )
            }
            TransactionDetailsHandler(this, 6)(model)
            updateIncludeInProfitLoss(model.profitLoss?.includeInPL != false)
        }
        viewModel.transaction?.let { show(it) }
        // A saved change (TransactionNotesSaver) or the transaction reloaded after the form's edit is shown and handed
        // to the history list
        val changed = androidx.lifecycle.Observer<TransactionModel> {
            show(it)
            setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_EDITED_ID to tx.id, EXTRA_NOTES to it.notes))
            // The transactions page (PortfoliosTransactionsFragment) patches the edited model into its day
            setFragmentResult(EDIT_REQUEST_KEY, bundleOf("extra_transaction_edited" to true, "extra_transaction_model" to it))
        }
        viewModel.mutableProgress.observe(viewLifecycleOwner, changed)
        viewModel.updateTxEvent.observe(viewLifecycleOwner, changed)
        // The form deleted it, or it is gone: the list drops it
        viewModel.failureEvent.observe(viewLifecycleOwner) {
            setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_DELETED_ID to tx.id))
            dismissAllowingStateLoss()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            if (error != null) notesView.text = getString(R.string.portfolio_history_error, error)
        }
        // A transfer's coin opens its page; an edit opens the transaction form on the transfer's own transaction
        viewModel.mutableSuccess.observe(viewLifecycleOwner) { coinId -> TransactionDetailsHandler(this, 7)(coinId) }
        viewModel.mutableDeleted.observe(viewLifecycleOwner) { edit ->
            val coin = edit.coin ?: return@observe
            editTransactionLauncher.launch(AddTransactionActivity.createCoinIntent(requireContext(), coin, edit.portfolioId)
                .putExtra("EXTRA_KEY_TRANSACTION", edit.transaction))
        }
        val delete = view.findViewById<Button>(R.id.details_delete)
        delete.visibility = if (requireArguments().getBoolean(EXTRA_TRANSACTION_EDITABLE)) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            delete.isEnabled = false
            val results = parentFragmentManager
            ApiClient.delete(null, ApiClient.BASE_URL + "v6/transactions/" + tx.id, HttpMethod.DELETE, ApiClient.headers(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    results.setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_DELETED_ID to tx.id))
                    // The transactions page reloads its history when one was deleted
                    results.setFragmentResult(EDIT_REQUEST_KEY, bundleOf("extra_transaction_edited" to true, "extra_transaction_deleted" to true,
                        "extra_transaction_model" to viewModel.transaction))
                    if (isAdded) dismissAllowingStateLoss()
                }

                override fun onError(error: String?) {
                    delete.isEnabled = true
                    if (!isAdded) return
                    view.findViewById<TextView>(R.id.details_notes).text = getString(R.string.portfolio_history_error, error)
                }
            })
        }
    }

    companion object {
        const val EXTRA_TRANSACTION_MODEL = "extra_transaction_model"
        const val EXTRA_TRANSACTION_EDITABLE = "extra_transaction_editable"
        const val REQUEST_KEY = "transaction_details"
        /** The result key PortfoliosTransactionsFragment listens on (edited / deleted, the model). */
        const val EDIT_REQUEST_KEY = "request_code_edit_portfolio"
        const val EXTRA_DELETED_ID = "deleted_transaction_id"
        const val EXTRA_EDITED_ID = "edited_transaction_id"
        const val EXTRA_NOTES = "extra_key_notes"

        @JvmStatic
        fun newInstance(transaction: TransactionDTO, editable: Boolean) = PortfoliosTransactionDetailsFragment().apply {
            arguments = bundleOf(EXTRA_TRANSACTION_MODEL to Gson().toJson(transaction), EXTRA_TRANSACTION_EDITABLE to editable)
        }
    }
}
