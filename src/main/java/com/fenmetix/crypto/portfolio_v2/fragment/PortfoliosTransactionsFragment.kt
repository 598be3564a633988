/*
 * Shows a portfolio's transaction history as a list, with a search bar, a filter screen and edits
 * returned by child screens. onCreate registers the filter launcher and gets a view model scoped
 * to the activity, and onCreateView builds the view binding by hand. onViewCreated copies the
 * arguments into the view model, wires the adapter, search bar and observers, and loads history
 * only when the bind flag is set. receive writes a portfolio id or that bind flag into the
 * arguments, and commit later reads the id back, clears the filter if the id changed and reloads.
 * Filter results and transaction edits go into the view model, which pushes rows back through its
 * items LiveData.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryPageType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.search_bar.CSSearchView
import com.walletconnect.PortfolioPageChannel
import com.walletconnect.HistorySearchExpandListener
import com.walletconnect.HistoryListDragListener
import com.walletconnect.PortfolioIdAndType
import adapters.HistoryCallbacks
import com.walletconnect.HistorySearchSubmitListener
import com.walletconnect.HistorySearchTextListener
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.ActivityResultLauncher
import app.portfolio3.PortfolioHistoryViewModel
import com.walletconnect.HistoryRowsObserver
import com.walletconnect.PortfoliosTransactionsBinding
import com.walletconnect.HistoryCurrencyObserver
import app.portfolio.model.PortfolioHistoryModel
import com.walletconnect.HistoryFilterClick
import com.walletconnect.ListDragScrollListener
import app.portfolio.model.PortfolioItemType
import app.portfolio3.PortfolioHistoryViewModelFactory
import com.walletconnect.PortfolioPagesCallback
import androidx.lifecycle.Observer
import app.analytics.ListItem
import androidx.viewbinding.ViewBindings
import com.walletconnect.TransactionRowClick
import androidx.lifecycle.MutableLiveData
import com.walletconnect.HistoryLastRowDecoration
import androidx.core.view.updatePadding
import app.analytics.requireFragmentDpToPixels
import app.analytics.setOnClickAction

class PortfoliosTransactionsFragment : BaseKtFragment(), PortfolioPageChannel<Any?> {

    /**
     * Assigned only in onCreateView, so receive checks isInitialized before it treats the view as
     * live.
     */
    lateinit var binding: PortfoliosTransactionsBinding
    /**
     * Comes from a ViewModelProvider keyed on the host activity, so it outlives this fragment's
     * view and keeps filter and page state across view recreation.
     */
    lateinit var viewModel: PortfolioHistoryViewModel
    /**
     * Stays null until onViewCreated builds it.
     */
    var adapter: HistoryCallbacks? = null
    /**
     * setSeparatorVisible calls this through a safe call, so a null listener is simply skipped.
     */
    var historyListener: HistorySearchExpandListener? = null
    var initialized = false

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment reaches STARTED.
     */
    lateinit var filterLauncher: ActivityResultLauncher<Intent>

    override fun getTitleRes(): Int =
        R.string.portfolio_history_tab_title

    /**
     * Only RESULT_OK applies a filter, so a cancelled filter screen leaves both the list and the
     * filter icon unchanged. A missing extra, or one of another type, gives null, and that null is
     * passed to setFilter as is.
     */
    private fun onFilterResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // API 33 and later use the typed getter; older versions use the deprecated untyped
            // getter plus a safe cast, so a wrong type becomes null instead of throwing.
            val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra(
                    "extra_key_filter_model",
                    PortfolioHistoryFilterModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Parcelable>(
                    "extra_key_filter_model"
                ) as? PortfolioHistoryFilterModel
            }
            viewModel.setFilter(model)
            // A filter change is not a portfolio switch, so forceReload is cleared here; only
            // updatePortfolioId sets it to true.
            viewModel.forceReload = false
            viewModel.loadHistory(
                true
            )
            // Runs after setFilter so that the icon highlight matches the filter just applied.
            updateFilterBackground()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTransactionEdited(resultKey: String, data: Bundle) {
        if (data.getBoolean(
                "extra_transaction_edited",
                false
            )
        ) {
            val transactionModel =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelable(
                        "extra_transaction_model",
                        TransactionModel::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelable<Parcelable>("extra_transaction_model") as? TransactionModel
                }
            if (transactionModel != null) {
                if (data.getBoolean(
                        "extra_transaction_deleted",
                        false
                    )
                ) {
                    viewModel.loadHistory(
                        true
                    )
                } else {
                    // If the view model has no items yet, the edit is dropped, and the next load
                    // shows it instead.
                    @Suppress("UNCHECKED_CAST")
                    val items = viewModel.items.value as List<ListItem>?
                    if (items != null) {
                        // Find the history item that holds the edited transaction
                        val historyModel = items
                            .filter { it.itemType == PortfolioItemType.HISTORY_ITEM.type }
                            .firstOrNull { viewModel.findMatchingTransaction(it as PortfolioHistoryModel, transactionModel) != null } as? PortfolioHistoryModel
                        // If no history row holds a matching transaction, the list is left
                        // untouched.
                        if (historyModel != null) {
                            val oldModel = viewModel.findMatchingTransaction(historyModel, transactionModel)
                            // Taking the index before the removal keeps the row's position. For
                            // example, with [a, b, c] and b edited: index 1, removal gives [a, c],
                            // and inserting at 1 gives [a, b', c].
                            val index = historyModel.transactions.indexOf(oldModel)
                            historyModel.transactions.remove(oldModel)
                            historyModel.transactions.add(index, transactionModel)
                            // The rows were changed in place, so the same list instance is posted
                            // again to make observers redraw. This cast requires items to be
                            // backed by a MutableLiveData, and setValue must run on the main
                            // thread.
                            @Suppress("UNCHECKED_CAST")
                            (viewModel.items as MutableLiveData<List<ListItem>>).setValue(items)
                        }
                    }
                }
            }
        }
    }

    /**
     * With a live view, only the portfolio id is stored, and a null model is ignored. Before the
     * view exists, the bind flag is set instead so that onViewCreated loads at once. Neither
     * branch loads anything itself, and null arguments make both writes no-ops.
     */
    override fun receive(o: Any?) {
        val model = o as PortfolioIdAndType?

        if (this::binding.isInitialized && isAdded) {
            if (model != null) {
                arguments?.putString(
                    "extra_key_portfolio_id",
                    model.id
                )
            }
        } else {
            arguments?.putBoolean(
                "extra_key_bind_initial_data",
                true
            )
        }
    }

    /**
     * The search bar gets 8dp side padding while the separator shows and 16dp otherwise. This
     * needs the binding, so call it only after onCreateView.
     */
    fun setSeparatorVisible(visible: Boolean) {
        with(binding) {
            this.separator.visibility = if (visible) View.VISIBLE else View.GONE
            historyListener?.onSearchExpanded(visible)
            val horizontalOffset = (if (visible) {
                this@PortfoliosTransactionsFragment.requireFragmentDpToPixels(8)
            } else {
                this@PortfoliosTransactionsFragment.requireFragmentDpToPixels(16)
            })
            searchBar.updatePadding(left = horizontalOffset, right = horizontalOffset)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterLauncher =
            registerForActivityResult(StartActivityForResult(), ::onFilterResult)
        // Passing the activity as the owner means the view model is shared by every fragment in
        // that activity that asks for this class.
        viewModel = ViewModelProvider(requireActivity(), PortfolioHistoryViewModelFactory(requireActivity()))
            .get(PortfolioHistoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_portfolios_history, container, false)
        // missingId is updated before each lookup. When a lookup returns null and return@run
        // leaves the block, the exception below names that view. For example, if
        // rv_portfolios_history is absent, the first three lookups succeed and the message names
        // rv_portfolios_history.
        var missingId = R.id.iv_portfolios_filter
        run {
            val ivPortfoliosFilter =
                ViewBindings.findChildViewById<View>(view, R.id.iv_portfolios_filter) as AppCompatImageView? ?: return@run
            missingId = R.id.layout_portfolio_history_empty
            val layoutPortfolioHistoryEmpty =
                ViewBindings.findChildViewById<View>(view, R.id.layout_portfolio_history_empty) as EmptyStateView? ?: return@run
            missingId = R.id.layout_portfolio_history_search_empty
            val layoutPortfolioHistorySearchEmpty =
                ViewBindings.findChildViewById<View>(view, R.id.layout_portfolio_history_search_empty) as EmptyStateView? ?: return@run
            missingId = R.id.rv_portfolios_history
            val rvPortfoliosHistory =
                ViewBindings.findChildViewById<View>(view, R.id.rv_portfolios_history) as RecyclerView? ?: return@run
            missingId = R.id.search_layout_portfolios_history
            val searchLayoutPortfoliosHistory =
                ViewBindings.findChildViewById<View>(view, R.id.search_layout_portfolios_history) as ConstraintLayout? ?: return@run
            missingId = R.id.search_portfolios_history
            val searchPortfoliosHistory =
                ViewBindings.findChildViewById<View>(view, R.id.search_portfolios_history) as CSSearchView? ?: return@run
            missingId = R.id.separator_portfolios_history
            val separatorPortfoliosHistory =
                ViewBindings.findChildViewById<View>(view, R.id.separator_portfolios_history) as View? ?: return@run
            binding = PortfoliosTransactionsBinding(
                view as ConstraintLayout,
                ivPortfoliosFilter,
                layoutPortfolioHistoryEmpty,
                layoutPortfolioHistorySearchEmpty,
                rvPortfoliosHistory,
                searchLayoutPortfoliosHistory,
                searchPortfoliosHistory,
                separatorPortfoliosHistory
            )
            // Tying the listener to viewLifecycleOwner removes it when the view is destroyed, so
            // no result reaches a dead binding.
            childFragmentManager.setFragmentResultListener(
                "request_code_edit_portfolio",
                viewLifecycleOwner,
                ::onTransactionEdited
            )
            return binding.rootLayout()
        }
        // A required child view is missing from the inflated layout
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read again each time the view is created, so values written earlier by
        // receive take effect here. A missing bind flag counts as false.
        viewModel.bindInitialData = arguments?.getBoolean("extra_key_bind_initial_data", false) ?: false
        viewModel.filterLabelState.portfolioId = arguments?.getString("extra_key_portfolio_id")
        val coin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("extra_key_coin", Coin::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("extra_key_coin") as? Coin
        }
        // A null coin is stored as well, which clears any coin left in the shared filter.
        viewModel.filter.coin = coin
        viewModel.filterLabelState.coinId = coin?.identifier

        val pageType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "extra_portfolio_history_page_type",
                PortfolioHistoryPageType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("extra_portfolio_history_page_type") as? PortfolioHistoryPageType
        } ?: PortfolioHistoryPageType.Portfolio
        viewModel.pageType = pageType
        binding.filterIcon.setOnClickAction(HistoryFilterClick(this))
        // The holdings header's info sheets and a row's wallet address, as PortfolioHistoryAction bundle wires them
        // (kinds 2, 0, 3; PortfolioHistoryCallback kind 6 opens the address in the wallet explorer)
        adapter = HistoryCallbacks(
            TransactionRowClick(this), viewModel.refreshAction, {}, { app.portfolio.ui.PortfolioHistoryAction(this, 2)() },
            { app.portfolio.ui.PortfolioHistoryAction(this, 0)() }, { app.portfolio.ui.PortfolioHistoryAction(this, 3)() },
            { startActivity(app.intents.AppIntentFactory(requireContext()).createWalletExplorerIntent(it, "portfolio")) }
        )
        with(binding) {
            list.addItemDecoration(HistoryLastRowDecoration(this@PortfoliosTransactionsFragment))
            list.setAdapter(adapter)
            list.addOnScrollListener(ListDragScrollListener(HistoryListDragListener(this, this@PortfoliosTransactionsFragment)))
        }
        with(binding.searchBar) {
            setup(this@PortfoliosTransactionsFragment, null)
            setSearchBarFocusChangeListener(PortfolioPagesCallback(binding, this@PortfoliosTransactionsFragment, 21))
            addSearchListener(HistorySearchTextListener(this@PortfoliosTransactionsFragment, binding))
            addSearchListener(HistorySearchSubmitListener(this@PortfoliosTransactionsFragment))
        }
        // Called before any load so the icon reflects a filter the shared view model may already
        // hold.
        updateFilterBackground()
        val itemsObserver = HistoryRowsObserver(this)
        // Observers use viewLifecycleOwner so they stop when the view goes away while the shared
        // view model lives on.
        viewModel.items.observe(viewLifecycleOwner) { itemsObserver.invoke(it) }
        val currencyObserver = HistoryCurrencyObserver(viewModel)
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner) { currencyObserver.invoke(it) }
        viewModel.scrollPosition.observe(viewLifecycleOwner, Observer { scrollToPosition(it) })
        // Without the bind flag, nothing loads here, and the first load waits for commit or a
        // filter result.
        if (viewModel.bindInitialData) {
            viewModel.loadHistory(
                true
            )
        }
    }

    /**
     * commit can arrive before onCreate has set the view model; in that case it does nothing.
     */
    override fun commit() {
        if (this::viewModel.isInitialized) {
            updatePortfolioId()
        }
    }

    /**
     * Compares the id in the arguments with the one in the view model. A change sets forceReload
     * and clears the filter. A load runs either way. For example, current "a" and argument "b"
     * give true and a cleared filter, while null and null give false and still reload.
     */
    private fun updatePortfolioId() {
        val portfolioId = arguments?.getString("extra_key_portfolio_id")
        val currentPortfolioId = viewModel.filterLabelState.portfolioId
        val isPortfolioIdUpdated =
            currentPortfolioId == null && portfolioId != null || currentPortfolioId != portfolioId
        viewModel.forceReload = isPortfolioIdUpdated
        if (isPortfolioIdUpdated) {
            viewModel.setFilter(null)
        }
        viewModel.filterLabelState.portfolioId = portfolioId
        updateFilterBackground()
        viewModel.loadHistory(
            true
        )
    }

    fun updateFilterBackground() {
        val isFiltered = viewModel.hasActiveFilter()
        // A resource id of 0 removes the background, leaving the icon unhighlighted.
        binding.filterIcon.setBackgroundResource(
            if (isFiltered) R.drawable.shape_with_radius_8_accent_fill else 0
        )
    }

    /**
     * The null and NO_POSITION checks run inside the posted task, 50 ms later. The inner call
     * resolves to RecyclerView's own scrollToPosition because with makes the list the nearest
     * receiver, so it does not recurse.
     */
    fun scrollToPosition(position: Int?) = with(binding.list) {
        postDelayed({
            if (position != null && position != RecyclerView.NO_POSITION) {
                scrollToPosition(position)
            }
        }, 50)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
