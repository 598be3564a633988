package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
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
 * counts in the profit/loss (PortfolioTransactionIncludeProfitLossFragment) are saved through the first
 * commit's TransactionDetailViewModel (TransactionNotesSaver -> TransactionUpdateRequest, PUT
 * v7/transactions), and the list then shows them; a transfer's edit button opens the transaction form
 * on it (TransferItemClickHandler 1 -> TransferDetailsLoader), whose result reloads the transaction.
 */
class PortfoliosTransactionDetailsFragment : DialogFragment() {

    /** The first commit's transaction view model: saves the notes and the P/L flag, reloads, edits a transfer. */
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
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultHandler)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transaction_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tx = Gson().fromJson(requireArguments().getString(EXTRA_TRANSACTION_MODEL), TransactionDTO::class.java)
        if (viewModel.transaction == null) viewModel.setTransaction(AlertRepository.toModel(tx))
        val number = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 8 }
        view.findViewById<TextView>(R.id.details_type).text = tx.type.replaceFirstChar { it.uppercase() }
        view.findViewById<TextView>(R.id.details_items).text = tx.transactions.orEmpty().flatMap { it.items }.joinToString("\n") {
            getString(
                R.string.transaction_details_item, number.format(kotlin.math.abs(it.count ?: 0.0)), it.coin?.symbol.orEmpty(),
                PortfoliosMainFragment.formatMoney(it.tokenPrice ?: 0.0), PortfoliosMainFragment.formatMoney(kotlin.math.abs(it.totalWorth ?: 0.0))
            )
        }
        view.findViewById<TextView>(R.id.details_portfolio).text = tx.portfolio.name
        // The transfers, one row each, through the first commit's PortfolioListAdapter (made by its LazyAction 7) and
        // TransactionDetailsViewHolder; a row's tap and its edit button go to the view model's TransferItemClickHandler 0 and 1
        val transfers = LazyAction(this, 7)() as PortfolioListAdapter
        view.findViewById<RecyclerView>(R.id.details_transfers).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = transfers
        }
        view.findViewById<TextView>(R.id.details_date).text =
            tx.date?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(it) }.orEmpty()
        val notesView = view.findViewById<TextView>(R.id.details_notes)
        notesView.setOnClickListener {
            NotesBottomSheet().apply {
                arguments = bundleOf("extra_key_notes" to notesView.text.toString(), "extra_key_max_characters" to null)
            }.show(childFragmentManager, "notes")
        }
        childFragmentManager.setFragmentResultListener("request_code_notes", viewLifecycleOwner, resultHandler)
        val profitLoss = view.findViewById<TextView>(R.id.details_profit_loss)
        profitLoss.setOnClickListener {
            PortfolioTransactionIncludeProfitLossFragment(included()) { include ->
                viewModel.sendNote(null, include as Boolean)
            }.show(childFragmentManager, "include_profit_loss")
        }
        fun show(model: TransactionModel) {
            notesView.text = model.notes.orEmpty()
            profitLoss.setText(if (model.profitLoss?.includeInPL != false) R.string.transaction_details_pl_included else R.string.transaction_details_pl_excluded)
            transfers.items.clear()
            transfers.items.addAll(model.transferItems)
            transfers.notifyDataSetChanged()
        }
        viewModel.transaction?.let { show(it) }
        // A saved change (TransactionNotesSaver) is shown and handed to the history list
        viewModel.mutableProgress.observe(viewLifecycleOwner) {
            show(it)
            setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_EDITED_ID to tx.id, EXTRA_NOTES to it.notes))
            // The first commit's transactions page (PortfoliosTransactionsFragment) patches the edited model into its day
            setFragmentResult(EDIT_REQUEST_KEY, bundleOf("extra_transaction_edited" to true, "extra_transaction_model" to it))
        }
        viewModel.updateTxEvent.observe(viewLifecycleOwner) { show(it) }
        // The form deleted it, or it is gone: the list drops it
        viewModel.failureEvent.observe(viewLifecycleOwner) {
            setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_DELETED_ID to tx.id))
            dismissAllowingStateLoss()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            if (error != null) notesView.text = getString(R.string.portfolio_history_error, error)
        }
        // A transfer's coin opens its page; an edit opens the transaction form on the transfer's own transaction
        viewModel.mutableSuccess.observe(viewLifecycleOwner) { coinId ->
            startActivity(CoinDetailsActivity.createIntent(requireContext(), coinId))
        }
        viewModel.mutableDeleted.observe(viewLifecycleOwner) { edit ->
            val coin = edit.coin ?: return@observe
            editLauncher.launch(AddTransactionActivity.createCoinIntent(requireContext(), coin, edit.portfolioId)
                .putExtra("EXTRA_KEY_TRANSACTION", edit.transaction))
        }
        // TransactionDetailsHandler kind 2: what including a transaction in the profit/loss means
        view.findViewById<Button>(R.id.details_profit_loss_info).setOnClickListener {
            val model = InfoModel(getString(2132020230), getString(2132020229))
            InfoBottomSheetFragment().apply { arguments = bundleOf("info_model" to model) }
                .show(childFragmentManager, "profit_loss_info")
        }
        val delete = view.findViewById<Button>(R.id.details_delete)
        delete.visibility = if (requireArguments().getBoolean(EXTRA_TRANSACTION_EDITABLE)) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            delete.isEnabled = false
            ApiClient.delete(null, ApiClient.BASE_URL + "v6/transactions/" + tx.id, HttpMethod.DELETE, ApiClient.headers(), null, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_DELETED_ID to tx.id))
                    // The first commit's transactions page reloads its history when one was deleted
                    setFragmentResult(EDIT_REQUEST_KEY, bundleOf("extra_transaction_edited" to true, "extra_transaction_deleted" to true,
                        "extra_transaction_model" to viewModel.transaction))
                    dismissAllowingStateLoss()
                }

                override fun onError(error: String?) {
                    delete.isEnabled = true
                    view.findViewById<TextView>(R.id.details_notes).text = getString(R.string.portfolio_history_error, error)
                }
            })
        }
    }

    private fun included() = viewModel.transaction?.profitLoss?.includeInPL != false

    companion object {
        const val EXTRA_TRANSACTION_MODEL = "extra_transaction_model"
        const val EXTRA_TRANSACTION_EDITABLE = "extra_transaction_editable"
        const val REQUEST_KEY = "transaction_details"
        /** The result key the first commit's PortfoliosTransactionsFragment listens on (edited / deleted, the model). */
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
