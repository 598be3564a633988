/*
 * Shows the user's favorite coins from FavoritesManager in a RecyclerView whose column headers
 * follow the favorites UI setting. onViewCreated builds the adapter and column headers, wires
 * pull-to-refresh and the filters, and observes favorites, currency and view-model triggers for
 * the life of the view. Each resume marks FAVORITES as the current tab and re-renders. Unless a
 * filter change has just set the view model's flag, it also launches a refresh coroutine;
 * otherwise it clears the flag and asks FavoritesManager to refresh. Searching only filters the
 * rows the adapter already holds.
 */
package com.fenmetix.crypto.home.old_home.coin_list.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LiveDataCallbackAdapter
import app.callbacks2.SortComparator
import coinlist.FavoritesCallback
import app.home.coinlist.FavoritesFragmentAction
import app.home.coinlist.FavoritesRefreshAction
import app.coins.CoinListAdapter
import app.coins.CoinListViewModel
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import com.simform.refresh.SSPullToRefreshLayout
import core.ResultListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import results.FilterResultListener
import home.filter.CoinSortType
import app.home.coins.AppConfig2
import state.FavoritesManager
import state.HomeTab
import app.analytics.DividerItemDecoration
import ui.getFragmentDrawable
import ui.hide
import ui.runWhenAdded
import ui.setOnRefreshListener
import ui.show

class HomeFavoritesFragment : Hilt_HomeFavoritesFragment(), ResultListener {

    override val viewModel: CoinListViewModel by viewModels()
    override val filterPageType = FilterPageType.FAVORITES
    private val binding
        get() = requireBinding()

    var listener: ResultListener? = null
    /**
     * Holds the favorites refresh coroutine; each resume cancels it before launching a new one.
     */
    var job: Job? = null

    override fun getLayoutResId(): Int {
        return 2132018870
    }

    override fun refreshMarketCap() {
        // Loading is flagged, the current favorites are re-rendered, and a market-cap update
        // broadcast is sent through component.
        setLoading(true)
        refreshAdapter()
        component.sendBroadcast(Intent("update.market.cap"))
    }

    /**
     * With no favorites UI setting, the columns default to market cap, percent change and price.
     * The timeframe button shows only when percent change is among the columns.
     */
    fun updateColumns() {
        val columns = ArrayList<Int>()
        val uiSetting = BaseKtFragment.getUserSettings().favoritesUiSetting

        if (uiSetting != null) {
            val rmColumns = uiSetting!!.uiColumns
            columns.addAll(rmColumns)
        } else {
            columns.add(CoinSortType.MARKET_CAP.value)
            columns.add(CoinSortType.PERCENT_CHANGE.value)
            columns.add(CoinSortType.PRICE.value)
        }

        (binding.btnHomeCoinsFilterTimeframe as AppCompatButton).visibility =
                if (columns.contains(CoinSortType.PERCENT_CHANGE.value)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        val newSize = columns.size
        // sortTypes holds one slot per configured column; a slot stays null when there are more
        // columns than header views.
        val sortTypes = arrayOfNulls<CoinSortType>(newSize)

        val columnViews = this.columnViews
        // Example: 3 columns and 5 header views show and label views 0 to 2 with their sort
        // labels, and the next loop hides views 3 and 4.
        for (i in 0 until newSize) {
            if (columnViews.size > i) {
                val column = columns[i]
                val tabType = CoinSortType.fromIndex(column)
                sortTypes[i] = tabType
                columnViews[i].show()
                val textView = columnViews[i] as TextView
                textView.text = viewModel.getSortLabel(sortTypes[i], viewModel.timeFrameFilter)
            }
        }

        for (i in newSize until columnViews.size) {
            columnViews[i].hide()
        }

        val adapter = coinsAdapter
        if (adapter != null) {
            // The adapter gets the new sort types only if it exists; onViewCreated runs this after
            // the adapter is set, so the first call reaches it.
            adapter.sortTypes = sortTypes
        }
    }

    fun refreshAdapter() {
        // Re-renders the favorites, filtered by rank, together with the favorites set, unless P()
        // on the recycler returns true.
        if (!(binding.coinsRecyclerView as RecyclerView).P()) {
            coinsAdapter?.setCoins(
                    viewModel.filterByRank(FavoritesManager.favoriteCoins),
                    viewModel.uiSettings,
                    FavoritesManager.favorites,
                    viewModel.timeFrameFilter
            )
        }
    }

    override fun onResult(result: Any?) {}

    override fun onCancel() {
        // The cancel callback is deferred until the fragment is added.
        runWhenAdded(FavoritesCallback(this, 1))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Uses the same result key as the coins tab, with a different listener index, and is bound
        // to the view lifecycle.
        childFragmentManager.setFragmentResultListener(
                "fragment_result_coins_filter",
                viewLifecycleOwner,
                FilterResultListener(this, 15))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Unlike the coins tab, the tab is set and the list re-rendered without checking
        // visibility.
        AppConfig2.homeTab = HomeTab.FAVORITES
        refreshAdapter()
        // The filter flag is consumed: after a filter change, one resume refreshes favorites
        // through FavoritesManager instead of launching the job.
        if (!viewModel.isFilterEnabled) {
            job?.cancel()
            job = lifecycleScope.launch(block = FavoritesRefreshAction(this))
        } else {
            viewModel.isFilterEnabled = false
            FavoritesManager.refreshFavorites(FavoritesFragmentAction(this, 4))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val type = FilterPageType.FAVORITES
        viewModel.filterPageType = type

        val recycler = binding.coinsRecyclerView as RecyclerView
        recyclerView = recycler
        recycler.addItemDecoration(
                DividerItemDecoration(getFragmentDrawable(2131231060))
        )
        // The first data set is FavoritesManager.favoriteCoins run through Nm.q_2.f1 with a
        // SortComparator; later renders go through viewModel.filterByRank instead.
        val coins = Nm.q_2.f1(SortComparator(18), FavoritesManager.favoriteCoins)
        val percentChangePeriod = viewModel.timeFrameFilter
        val user = BaseKtFragment.getUserSettings()
        val uiSettings = BaseKtFragment.getUserSettings().favoritesUiSetting
        // The adapter gets the favorites UI setting, and null for the second click listener and
        // the sort order.
        coinsAdapter = CoinListAdapter(
                coins,
                percentChangePeriod,
                user,
                type,
                uiSettings,
                coinClickListener,
                null,
                null
        )
        recycler.adapter = coinsAdapter
        recycler.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL)

        (binding.viewFragmentHomeRefresh as SSPullToRefreshLayout).setOnRefreshListener(FavoritesCallback(this, 0))

        // Called after the adapter is assigned so the computed sort types reach it.
        updateColumns()

        super.setupFilters()

        // All observers use viewLifecycleOwner, each with its own FavoritesFragmentAction index.
        FavoritesManager.favoritesLiveData.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(FavoritesFragmentAction(this, 0), 26)
        )
        FavoritesManager.favoritesSnapshot.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(FavoritesFragmentAction(this, 1), 26)
        )
        UserSettings.getCurrencyLiveData().observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(FavoritesFragmentAction(this, 2), 26)
        )
        viewModel.refreshTrigger.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(FavoritesFragmentAction(this, 3), 26)
        )
        // Filters load last, after the adapter and observers are in place.
        viewModel.loadFilters()
    }

    override fun search(s: String?) {
        // Search only narrows the rows the adapter already holds; no request or job is started,
        // unlike the coins tab.
        coinsAdapter?.filterBySearch(s)
    }
}
