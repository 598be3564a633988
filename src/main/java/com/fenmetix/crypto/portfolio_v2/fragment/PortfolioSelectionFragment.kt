package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.portfolio.ui.PortfolioSelectionClickAction
import app.portfolio.ui.SelectionCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectionBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigProvider
import app.data.DataSource
import app.defi.repository.DefiRepository
import app.features.FeatureManager
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.labels2.LabelProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.portfolio.ui.PortfolioSelectionHandler
import app.portfolio.ui.PortfolioSelectionDragCallback
import app.portfolio.ui.PortfolioSelectionMenuAction
import app.portfolio.ui.PortfolioListCollector
import com.fenmetix.crypto.search_bar.CSSearchView
import adapters.PortfolioSelectAdapter
import app.analytics.AppPreferences
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfolioSelectionViewModel
import app.store.PortfolioStore
import app.ui.binding.FragmentPortfolioSelectionBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.R
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.PortfolioReorderTask

/**
 * The portfolios of one list (my portfolios or the watchlist) with "All" first. Edit shows the add
 * button, which names a new group of portfolios.
 */
class PortfolioSelectionFragment : Hilt_PortfolioSelectionFragment<FragmentPortfoliosSelectionBinding>() {

    lateinit var binding: FragmentPortfolioSelectionBinding
    lateinit var viewModel: PortfolioSelectionViewModel
    var adapter: PortfolioSelectAdapter? = null

    /**
     * Opens a portfolio's edit screen (PortfolioSelectionClickAction 0); a portfolio edited or deleted
     * there reloads the list.
     */
    var editLauncher: ActivityResultLauncher<Intent>? = null

    /** Opens the add-portfolio screen outside edit mode (PortfolioSelectionHandler 13); a portfolio added reloads the list. */
    var addLauncher: ActivityResultLauncher<Intent>? = null

    /** Reorders rows by drag in edit mode once attached to the list; a row's drag handle starts it (PortfolioSelectionHandler 19). */
    var itemTouchHelper: androidx.recyclerview.widget.ItemTouchHelper? = null

    /** The search row's bar (PortfolioSelectionHandler's search setup) and its voice input's launcher. */
    var searchView: CSSearchView? = null
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /** Who the confirmation reports to (PortfolioListCollector's other mode; nothing sets it yet). */
    var selectionListener: SelectionListener? = null

    interface SelectionListener {
        fun onPortfolioSelected(result: model.PortfolioSelectionResult)
        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SelectionCallback: 0 the added portfolio (loaded, or the list refreshed), 2 the edit screen's return
        // (refreshed), other modes the search bar's voice input.
        editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SelectionCallback(2, this))
        addLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SelectionCallback(0, this))
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SelectionCallback(1, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPortfolioSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, Factory(requireActivity().application)).get(PortfolioSelectionViewModel::class.java)
        requireActivity().intent.getParcelableExtra<PortfolioSelectionIntentModel>("extra_key_portfolio_selection_intent_model")?.let {
            viewModel.portfolioSelectionSource = it.source ?: viewModel.portfolioSelectionSource
            viewModel.sourceScreen = it.sourceRawValue
            viewModel.selectedId = it.portfolioId
            viewModel.selectionType = it.selectedTabType
        }
        // A page of the selection pager (PortfolioSelectionPagerFragment) lists the type its arguments name.
        arguments?.let { androidx.core.os.BundleCompat.getParcelable(it, EXTRA_KEY_SELECTION_TYPE, com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType::class.java) }
            ?.let { viewModel.selectionType = it }
        // The rows (PortfolioSelectAdapter, PortfolioSelectionViewHolder): a tap selects the portfolio
        // (PortfolioSelectionHandler 15), the more icon opens its menu (18), the balance-excluded icon its info
        // (PortfolioSelectionMenuAction 2), a long press in edit mode starts the row's drag (19).
        adapter = PortfolioSelectAdapter(
            PortfolioSelectionHandler(this, 15), PortfolioSelectionHandler(this, 18), PortfolioSelectionHandler(this, 19),
            PortfolioSelectionHandler(this, 20), PortfolioSelectionMenuAction(this, 1), PortfolioSelectionMenuAction(this, 2)
        )
        binding.rvPortfolioSelections.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPortfolioSelections.adapter = adapter
        // The edit mode's drag; its position, block, group shadow and drop (PortfolioSelectionHandler 2-5).
        itemTouchHelper = androidx.recyclerview.widget.ItemTouchHelper(PortfolioSelectionDragCallback(viewModel, app.ui.callbacks.ActionHandler(viewModel, 1), app.portfolio3.PortfolioItemMoveHandler(viewModel, 0), app.portfolio3.PortfolioItemMoveHandler(viewModel, 1)))
            .also { it.attachToRecyclerView(binding.rvPortfolioSelections) }
        viewModel.touchPositionData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 2))
        viewModel.reorderBlockLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 3))
        viewModel.selectedGroup.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 4))
        viewModel.itemMovedLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 5))
        // A row nested in a group or taken out of it (PortfolioItemMoveHandler) slides its indent in or out; a row's
        // indent by index (PortfolioSelectionHandler 6); a group's row moved among its group's rows.
        viewModel.itemResult.observe(viewLifecycleOwner) { (holder, nested) -> (holder as? app.placeholder.PortfolioSelectionViewHolder)?.animatePadding(nested) }
        viewModel.pendingIndex.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 6))
        viewModel.movePositions.observe(viewLifecycleOwner) { (from, to) -> adapter?.run { items.add(to, items.removeAt(from)); notifyItemMoved(from, to) } }
        binding.alphaViewSelectPortfoliosAddPortfolio.setOnClickListener(PortfolioSelectionHandler(this, 13))
        binding.editButton.setOnClickListener { toggleEditMode() }
        // The list collector: the search row (search bar, sort icon) heads the list outside edit mode.
        viewModel.selections.observe(viewLifecycleOwner, PortfolioListCollector(0, viewModel, this))
        // PortfolioSelectionHandler kind 10: the list's title (my portfolios or the watchlist).
        viewModel.publicTitleLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 10))
        // PortfolioSelectionHandler kind 7: the loader while the list loads (the selection pager cannot be
        // cancelled meanwhile).
        viewModel.publicLoadingLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 7))
        // The kinds 12 (the list type's label after a move, PortfolioSelectionUpdate) and 8 (a loaded portfolio,
        // loadPortfolioCoroutine).
        viewModel.selectedNameLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 12))
        viewModel.selectedPortfolioLiveData.observe(viewLifecycleOwner, PortfolioSelectionHandler(this, 8))
        // A tapped portfolio (or "All") becomes the Portfolio tab's selection, and the screen closes.
        viewModel.publicPortfolioClickLiveData.observe(viewLifecycleOwner) { model ->
            if (viewModel.portfolioSelectionSource in listOf(com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource.Receive,
                    com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource.Analytics,
                    com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource.AnalyticsItemsList)) {
                // Receiving: a portfolio that takes deposits goes back to the receive screen (the key its
                // result handler reads); the tab's own selection stays. The analytics items list takes its pick back
                // the same way (the result handler, CallbackDispatcher kind 3, reads this key).
                if (!model.enabled) return@observe
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("arg_selected_portfolio", model))
                requireActivity().finish()
                return@observe
            }
            AppPreferences.setSelectedPortfolioId(if (model.allAssets) null else model.id)
            AppPreferences.setPortfolioSelectionType(viewModel.selectionType.type)
            // In the selection pager the pick closes the sheet, not its host.
            (parentFragment as? PortfolioSelectionPagerFragment)?.let { it.dismiss(); return@observe }
            // The Portfolio page takes the pick back (PortfolioActivityResultHandler kind 2 reads
            // arg_selected_portfolio).
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", model.id).putExtra("arg_selected_portfolio", model))
            requireActivity().finish()
        }
        if (savedInstanceState == null) {
            // Receiving lists the own portfolios by whether they take deposits (the view model's load for its source).
            if (viewModel.portfolioSelectionSource == com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource.Receive) viewModel.loadForSource()
            else viewModel.refreshSelections(true, false)
            // The list's title, as loadForSource posts it for the other sources.
            viewModel.titleLiveData.value = viewModel.labelFormatter.getPortfolioSelectionLabel(viewModel.selectionType)
        }
    }

    /**
     * The edit button of the selection pager (DispatchingLambda kind 24): edit mode is the view
     * model's isSortable. The rows are built again for the new mode, in their order while editing.
     * Leaving with the order changed (forceRefresh: a group added) sends it (PortfolioReorderTask).
     */
    private fun toggleEditMode() {
        if (viewModel.isSortable && viewModel.forceRefresh) {
            viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main, block = PortfolioReorderTask(viewModel, null))
        }
        viewModel.isSortable = !viewModel.isSortable
        binding.editButton.text = getString(if (viewModel.isSortable) R.string.portfolio_selection_done else R.string.portfolio_selection_edit)
        // The add button adds a group in edit mode, a portfolio outside it.
        binding.alphaViewSelectPortfoliosAddPortfolio.setText(if (viewModel.isSortable) R.string.portfolio_selection_add_group else R.string.add_portfolio)
        viewModel.rebuildSelectionList(null)
        viewModel.filterBySearch("")
    }

    /** The search bar's text: the rows matching it (the view model's filterBySearch), all rows when cleared. */
    fun onSearchQueryChanged(query: String) {
        viewModel.searchQuery = query
        viewModel.filterBySearch(query)
    }

    /** The search row shown or hidden (SelectionCallback): the add button only while no search is open. */
    fun updateSearchViews() {
        binding.alphaViewSelectPortfoliosAddPortfolio.isVisible = searchView?.hasFocus() != true
    }

    /** The views that follow the list's state after the loader (PortfolioSelectionHandler kind 7): the add button. */
    fun updateViews() = updateSearchViews()

    /** The rows again for the search row's state (SelectionCallback). */
    fun updateListViews() = viewModel.filterBySearch(viewModel.searchQuery.orEmpty())

    /** The selection's result to the screen that asked for it (PortfolioSelectionHandler 9: the list changed). */
    var resultCallback: base.ActivityResultCallback<app.portfolio.model.SelectPortfolioContractDataModel>? = null

    /**
     * A row dropped in edit mode (PortfolioSelectionHandler 5): the portfolio at [from] takes the place of the one at
     * [to] in the order, and the rows are built again; leaving edit mode sends the order (forceRefresh).
     */
    fun onItemMoved(from: Int, to: Int) {
        val moved = viewModel.selectionItems.getOrNull(from) ?: return
        val target = viewModel.selectionItems.getOrNull(to) ?: return
        val list = viewModel.portfolioList
        val fromIndex = list.indexOfFirst { it.id == moved.id }
        val toIndex = list.indexOfFirst { it.id == target.id }
        // Not a move among the top-level portfolios (none, or one the drag handler made: nested, taken out, moved in its
        // group): the rows are shown as the view model now holds them.
        if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) return updateListViews()
        list.add(toIndex, list.removeAt(fromIndex))
        list.forEachIndexed { index, model -> model.order = index }
        viewModel.rebuildSelectionList(true)
        updateListViews()
    }

    /** The search row (PortfolioSelectionHandler 0, the list's head at [position]) scrolled into view. */
    fun showSearchBar(position: Int) = binding.rvPortfolioSelections.scrollToPosition(position)

    /** A portfolio loaded into the list (PortfolioSelectionHandler 8): the rows built again. */
    fun updateSelection() {
        viewModel.rebuildSelectionList(null)
        updateListViews()
    }

    /** The label of the list's type after a selection update (PortfolioSelectionHandler 12) titles the screen. */
    fun onTypeChanged(type: String) {
        binding.tvPortfolioTitle.text = type
    }

    /** The list scrolled to its last row (SelectionCallback, sub-portfolios). */
    fun scrollToEnd(smooth: Boolean) {
        val last = (adapter?.itemCount ?: 0) - 1
        if (last < 0) return
        if (smooth) binding.rvPortfolioSelections.smoothScrollToPosition(last) else binding.rvPortfolioSelections.scrollToPosition(last)
    }

    /** No portfolio in the list (or none matching the search): the empty text under the search row. */
    fun updateEmptyState(isEmpty: Boolean) {
        binding.emptyView.isVisible = isEmpty
    }

    /** The more menu's Edit (PortfolioSelectionMoreFragment): the edit screen (PortfolioSelectionClickAction 0). */
    fun openEditPortfolio(model: PortfolioSelectionModel) = PortfolioSelectionClickAction(this, model, 0).invoke()

    /** The more menu's Delete: asked first, then deleted (PortfolioSelectionClickAction 1, then 3). */
    fun deletePortfolio(model: PortfolioSelectionModel) = PortfolioSelectionClickAction(this, model, 1).invoke()

    /** The more menu's move to the other list (PortfolioSelectionClickAction 2). */
    fun setPortfolioAsPrimary(model: PortfolioSelectionModel) = PortfolioSelectionClickAction(this, model, 2).invoke()

    /** The more menu's Share: a wallet's address, through the system's share sheet. */
    fun sharePortfolio(walletAddress: String?) {
        walletAddress ?: return
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, walletAddress), null))
    }

    class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            val strings = StringProvider(application)
            return PortfolioSelectionViewModel(
                application, DispatcherProvider(), strings, PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)),
                DefiRepository.provide(), PortfolioStore(), ConfigProvider(), FeatureManager(), LabelProvider(strings, 0),
                PortfolioLabels(strings), PortfolioItemMapper(strings)
            ) as T
        }
    }

    companion object {
        /** The list a page of the selection pager shows (a PortfolioSelectionType). */
        const val EXTRA_KEY_SELECTION_TYPE = "extra_key_portfolio_selection_type"
    }
}
