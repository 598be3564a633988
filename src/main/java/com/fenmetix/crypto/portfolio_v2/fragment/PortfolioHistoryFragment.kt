/*
 * Shows the history rows, as TransactionDTO, of the portfolios whose ids arrive in the arguments.
 * The view model's items go to PortfolioHistoryCallback kind 2. A list sent back through the
 * adapter's replaceAll reaches showItems, which looks each model's id up in the repository's
 * fetched map, keeps only the argument portfolios and stores them newest first in transactions.
 * refreshListWithSearchFilter then narrows that list by the filter's types and dates and hands it
 * to callback kind 8. A details result edits or drops rows locally and, after an edit, asks for a
 * reload.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.fenmetix.crypto.databinding.FragmentPortfoliosHistoryBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.portfolio.TransactionDTO
import app.portfolio.ui.PortfolioHistoryResultListener
import app.portfolio.TransactionResponseDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.AlertRepository
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.portfolio.model.PortfolioHistoryModel
import app.portfolio3.PortfolioHistoryViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.search_bar.CSSearchView
import app.analytics.ListItem
import app.news.CallbackDispatcher
import app.portfolio.ui.PortfolioHistoryCallback
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * A portfolio's transaction history (v6/transactions), newest first, for the portfolios the Portfolio tab shows; the
 * search bar's text is the request's search (CallbackDispatcher kind 16), the filter icon and the loaded list run
 * through PortfolioHistoryCallback. The pages are loaded, grouped by day and merged by PortfolioHistoryViewModel.
 */
class PortfolioHistoryFragment : Hilt_PortfolioHistoryFragment<FragmentPortfoliosHistoryBinding>() {

    /**
     * The source list that every refresh filters; showItems replaces it and a details result edits
     * it in place.
     */
    private var transactions: List<TransactionDTO> = emptyList()
    /** The filter the history's requests carry: the view model's, which the result listener sets. */
    private val filterModel: PortfolioHistoryFilterModel get() = viewModel.filter
    /**
     * Registered as a field because registerForActivityResult must run before the fragment starts;
     * PortfolioHistoryResultListener receives the filter screen's result.
     */
    val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioHistoryResultListener(this))
    // A row's tap goes through the callback kind 5 with the view model's model; the pages come as kind 2.
    private val adapter = HistoryAdapter({ tx ->
        viewModel.items.value.orEmpty().filterIsInstance<PortfolioHistoryModel>().flatMap { it.transactions }
            .firstOrNull { it.id == tx.id }?.let(PortfolioHistoryCallback(this, 5))
    }, ::showItems)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Results come from a PortfoliosTransactionDetailsFragment shown as a child: a deleted id
        // drops that row, and an edited id takes the returned notes.
        childFragmentManager.setFragmentResultListener(PortfoliosTransactionDetailsFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            val deleted = result.getString(PortfoliosTransactionDetailsFragment.EXTRA_DELETED_ID)
            val edited = result.getString(PortfoliosTransactionDetailsFragment.EXTRA_EDITED_ID)
            transactions = transactions.filter { it.id != deleted }.map {
                if (edited != null && it.id == edited) it.copy(notes = result.getString(PortfoliosTransactionDetailsFragment.EXTRA_NOTES)) else it
            }
            // The local change shows at once, before any reload.
            refreshListWithSearchFilter()
            // An edit may change more than the notes: the history is loaded again
            if (edited != null) viewModel.loadHistory(true)
        }
        // The view exists in onViewCreated, so binding is expected here; later methods use
        // binding?. because they can run without a view.
        val binding = binding!!
        // The transactions page's views share the layout; this page does not use them.
        listOf(R.id.search_layout_portfolios_history, R.id.rv_portfolios_history).forEach { view.findViewById<View>(it).visibility = View.GONE }
        binding.listView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PortfolioHistoryFragment.adapter
        }
        binding.searchView.addSearchListener(CallbackDispatcher(this, 16))
        // With exactly one id, both the filter and the view model are scoped to that portfolio;
        // with none or several, singleOrNull gives null.
        val ids = requireArguments().getStringArrayList(EXTRA_PORTFOLIO_IDS).orEmpty()
        filterModel.portfolioId = ids.singleOrNull()
        binding.clearButton.setOnClickListener(PortfolioHistoryCallback(this, 3)::invoke)
        // The view model's pages: its day groups hold the transactions, read back as the server sent them.
        viewModel.setPortfolio(ids.singleOrNull(),
            requireArguments().getParcelable<PortfolioSelectionType>(EXTRA_SELECTION_TYPE) ?: PortfolioSelectionType.MY_PORTFOLIOS, null)
        viewModel.items.observe(viewLifecycleOwner) { PortfolioHistoryCallback(this, 2)(it) }
        viewModel.loading.observe(viewLifecycleOwner) { PortfolioHistoryCallback(this, 1)(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { PortfolioHistoryCallback(this, 0)(it) }
        viewModel.loadHistory(true)
    }

    /**
     * Models with no id or no fetched entry are dropped, as are rows of portfolios outside the
     * arguments.
     */
    private fun showItems(items: List<Any?>) {
            val models = items.filterIsInstance<PortfolioHistoryModel>().flatMap { it.transactions }
            // A list that holds a placeholder and no models keeps the rows already shown, e.g.
            // [PlaceholderItem] returns here, while [] with no placeholder clears transactions.
            if (models.isEmpty() && items.any { it is app.portfolio.model.PlaceholderItem }) return
            val ids = requireArguments().getStringArrayList(EXTRA_PORTFOLIO_IDS).orEmpty()
            transactions = models.mapNotNull { model -> model.id?.let { viewModel.repository.fetched[it] } }
                .filter { it.portfolio.id in ids }.sortedByDescending { it.date }
            refreshListWithSearchFilter()
    }

    /**
     * Created lazily, so requireContext is only reached once attached. The factory builds the
     * dependencies by hand and ignores modelClass, hence the unchecked cast; ViewModelProvider
     * reuses a stored instance, so the factory runs only when none exists.
     */
    val viewModel: PortfolioHistoryViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val strings = StringProvider(requireContext().applicationContext)
                return PortfolioHistoryViewModel(DispatcherProvider(), AlertRepository(), app.bindings.WalletConnectApi(Gson()),
                    app.media.ImagePicker(UserSettings.get(), strings), history.SearchHistoryStore(Gson(), strings)) as T
            }
        })[PortfolioHistoryViewModel::class.java]
    }

    /** Read by PortfolioHistoryCallback: the list it hands over is shown, its empty states follow the search. */
    val historyAdapter = lazy { adapter }
    /**
     * True while the search field holds any text; false when there is no view.
     */
    val isSearchMode: Boolean get() = binding?.searchView?.getInput().orEmpty().isNotEmpty()
    /** The posted hand-over (app.dispatch7.DispatchRunnable opcode 9): the adapter gets a copy of the list. */
    fun onHistoryLoaded(list: List<*>) = app.dispatch7.DispatchRunnable(9, this, list).run()
    /** The posted details sheet (app.dispatch7.DispatchRunnable opcode 10): the model itself, editable by the selection. */
    fun openTransactionDetails(model: TransactionModel) = app.dispatch7.DispatchRunnable(10, model, this).run()

    /** The day's types/dates kept on the device; the callback kind 8 sets the empty states and hands the list over. */
    fun refreshListWithSearchFilter() {
        // Without a view nothing is drawn, but transactions still hold the latest rows for the
        // next call.
        val binding = binding ?: return
        val types = filterModel.selectedTransactionTypes.map { it.id }
        // A type passes if none are selected or it is among them. Dates pass if either bound is 0,
        // otherwise the date's millis must lie in fromDate..toDate inclusive, and a row with no
        // date fails. Example: from 100, to 200: 200 passes, 201 fails.
        val shown = transactions.filter { tx ->
            (types.isEmpty() || tx.type in types) &&
                (filterModel.fromDate == 0L || filterModel.toDate == 0L || tx.date?.time?.let { it in filterModel.fromDate..filterModel.toDate } == true)
        }
        // The accessibility label carries the count of selected types when there are any.
        binding.clearButton.contentDescription =
            if (types.isEmpty()) getString(R.string.portfolio_history_filter) else getString(R.string.portfolio_history_filter_count, types.size)
        PortfolioHistoryCallback(this, 8)(shown)
    }

    /**
     * updateItems shows only the TransactionDTO entries of a list; replaceAll does not show its
     * list but passes it to the fragment's showItems.
     */
    class HistoryAdapter(val onClick: (TransactionDTO) -> Unit, val onItems: (List<Any?>) -> Unit) : RecyclerView.Adapter<HistoryAdapter.Holder>() {
        private var items: List<TransactionDTO> = emptyList()

        fun updateItems(list: List<Any?>) = submit(list.filterIsInstance<TransactionDTO>())
        fun replaceAll(list: List<ListItem>) = onItems(list)

        fun submit(list: List<TransactionDTO>) {
            items = list
            // The whole list is redrawn on each submit, with no diffing.
            notifyDataSetChanged()
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.transaction_title)
            val value: TextView = view.findViewById(R.id.transaction_value)
            val detail: TextView = view.findViewById(R.id.transaction_detail)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_portfolio_transaction, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val tx = items[position]
            holder.itemView.setOnClickListener { onClick(tx) }
            // Only the first item of the first inner transaction is shown; with none, count and
            // worth show 0 and the symbol is empty.
            val item = tx.transactions?.firstOrNull()?.items?.firstOrNull()
            // Absolute value with US grouping, so -1234.5 shows as 1,234.5.
            val count = NumberFormat.getNumberInstance(Locale.US).format(kotlin.math.abs(item?.count ?: 0.0))
            holder.title.text = "${tx.type.replaceFirstChar { it.uppercase() }} $count ${item?.coin?.symbol.orEmpty()}"
            holder.value.text = PortfoliosMainFragment.formatMoney(kotlin.math.abs(item?.totalWorth ?: 0.0))
            // Portfolio name, medium US date and notes, with nulls left out, joined by a middle
            // dot.
            holder.detail.text = listOfNotNull(
                tx.portfolio.name, tx.date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(it) }, tx.notes
            ).joinToString(" · ")
        }
    }

    companion object {
        const val EXTRA_PORTFOLIO_IDS = "extra_key_portfolio_ids"
        const val EXTRA_SELECTION_TYPE = "extra_key_portfolio_selection_type"

        @JvmStatic
        fun newInstance(portfolioIds: List<String>, selectionType: PortfolioSelectionType) = PortfolioHistoryFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(EXTRA_PORTFOLIO_IDS, ArrayList(portfolioIds))
                putParcelable(EXTRA_SELECTION_TYPE, selectionType as android.os.Parcelable)
            }
        }
    }
}
