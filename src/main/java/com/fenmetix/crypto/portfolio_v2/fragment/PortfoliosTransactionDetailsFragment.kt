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
import com.fenmetix.crypto.portfolio_v2.model.TransactionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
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
 * (v6/transactions/<id>) reports back so the list drops it, new notes (NotesBottomSheet, saved with
 * PUT v7/transactions) so the list shows them; whether it counts in the profit/loss is changed the
 * same way (PortfolioTransactionIncludeProfitLossFragment).
 */
class PortfoliosTransactionDetailsFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transaction_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tx = Gson().fromJson(requireArguments().getString(EXTRA_TRANSACTION_MODEL), TransactionDTO::class.java)
        val number = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 8 }
        view.findViewById<TextView>(R.id.details_type).text = tx.type.replaceFirstChar { it.uppercase() }
        view.findViewById<TextView>(R.id.details_items).text = tx.transactions.orEmpty().flatMap { it.items }.joinToString("\n") {
            getString(
                R.string.transaction_details_item, number.format(kotlin.math.abs(it.count ?: 0.0)), it.coin?.symbol.orEmpty(),
                PortfoliosMainFragment.formatMoney(it.tokenPrice ?: 0.0), PortfoliosMainFragment.formatMoney(kotlin.math.abs(it.totalWorth ?: 0.0))
            )
        }
        view.findViewById<TextView>(R.id.details_portfolio).text = tx.portfolio.name
        // The transfers, one row each, through the first commit's PortfolioListAdapter and TransactionDetailsViewHolder
        view.findViewById<RecyclerView>(R.id.details_transfers).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = PortfolioListAdapter({}, {}).also { it.items.addAll(transferItems(tx, number)) }
        }
        view.findViewById<TextView>(R.id.details_date).text =
            tx.date?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(it) }.orEmpty()
        val notes = view.findViewById<TextView>(R.id.details_notes)
        notes.text = tx.notes.orEmpty()
        notes.setOnClickListener {
            NotesBottomSheet().apply {
                arguments = bundleOf("extra_key_notes" to notes.text.toString(), "extra_key_max_characters" to null)
            }.show(childFragmentManager, "notes")
        }
        childFragmentManager.setFragmentResultListener("request_code_notes", viewLifecycleOwner) { _, result ->
            val text = result.getString("extra_key_notes")
            update(EditTransactionRequestDTO(tx.portfolio.id, tx.id, null, text, null), notes) {
                notes.text = text
                setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_EDITED_ID to tx.id, EXTRA_NOTES to text))
            }
        }
        val profitLoss = view.findViewById<TextView>(R.id.details_profit_loss)
        var included = tx.excludeInPL != true
        fun showProfitLoss() = profitLoss.setText(if (included) R.string.transaction_details_pl_included else R.string.transaction_details_pl_excluded)
        showProfitLoss()
        profitLoss.setOnClickListener {
            PortfolioTransactionIncludeProfitLossFragment(included) { include ->
                update(EditTransactionRequestDTO(tx.portfolio.id, tx.id, null, null, (include as Boolean).not()), profitLoss) {
                    included = include
                    showProfitLoss()
                }
            }.show(childFragmentManager, "include_profit_loss")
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
                    dismissAllowingStateLoss()
                }

                override fun onError(error: String?) {
                    delete.isEnabled = true
                    view.findViewById<TextView>(R.id.details_notes).text = getString(R.string.portfolio_history_error, error)
                }
            })
        }
    }

    /**
     * The transaction's transfers as the list's rows: each group's type shown on its first row, the signed
     * amount with the coin's symbol, its worth; an item with no coin or NFT shows the group's name instead.
     */
    private fun transferItems(tx: TransactionDTO, number: NumberFormat): List<TransferItemModel> =
        tx.transactions.orEmpty().flatMap { group ->
            group.items.mapIndexed { index, item ->
                val coin = item.coin?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }
                val nft = item.nft?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }
                val count = item.count ?: 0.0
                TransferItemModel(
                    item.id, index == 0 && !group.type.isNullOrEmpty(), group.type?.replaceFirstChar { it.uppercase() },
                    count, item.totalWorth ?: 0.0,
                    "${if (count > 0) "+" else ""}${number.format(count)} ${(coin ?: nft)?.symbol.orEmpty()}".trim(),
                    PortfoliosMainFragment.formatMoney(kotlin.math.abs(item.totalWorth ?: 0.0)),
                    coin, nft, coin != null || nft != null, group.type.orEmpty(), item.editable == true
                )
            }
        }

    /** PUT v7/transactions?currency= (as TransactionUpdateRequest sends it); an error shows in [errorView]. */
    private fun update(request: EditTransactionRequestDTO, errorView: TextView, done: () -> Unit) {
        ApiClient.instance.sendRequest(ApiClient.BASE_URL + "v7/transactions?currency=USD", HttpMethod.PUT, ApiClient.defaultHeaders(),
            Gson().toJson(request).toRequestBody(ApiClient.jsonMediaType), object : ResponseCallback() {
                override fun onResponse(response: String) = done()

                override fun onError(error: String?) {
                    errorView.text = getString(R.string.portfolio_history_error, error)
                }
            })
    }

    companion object {
        const val EXTRA_TRANSACTION_MODEL = "extra_transaction_model"
        const val EXTRA_TRANSACTION_EDITABLE = "extra_transaction_editable"
        const val REQUEST_KEY = "transaction_details"
        const val EXTRA_DELETED_ID = "deleted_transaction_id"
        const val EXTRA_EDITED_ID = "edited_transaction_id"
        const val EXTRA_NOTES = "extra_key_notes"

        @JvmStatic
        fun newInstance(transaction: TransactionDTO, editable: Boolean) = PortfoliosTransactionDetailsFragment().apply {
            arguments = bundleOf(EXTRA_TRANSACTION_MODEL to Gson().toJson(transaction), EXTRA_TRANSACTION_EDITABLE to editable)
        }
    }
}
