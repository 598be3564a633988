/*
 * Shows the home tab's coin list, keeping the shared CoinListManager's mode and search query in
 * step with the search box and the fragment's visibility, and feeding a CoinListAdapter with the
 * view model's coins for the current mode. onViewCreated ties LiveData from the manager, market
 * cap, user settings and the view model to observer objects, builds the adapter, posts an initial
 * load and schedules a repeating refresh if none exists. Search changes, resume and reload all end
 * in refreshCoinList, so the manager's mode must be set before it runs.
 */
package com.fenmetix.crypto.home.old_home.coin_list

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.AdPlacement
import com.walletconnect.CoinListAdapter
import com.walletconnect.CoinListLoadCallback
import com.walletconnect.CoinListManager
import com.walletconnect.CoinListManager.CoinListMode
import com.walletconnect.CoinListRefreshCallback
import com.walletconnect.CoinListRefreshRunnable
import com.walletconnect.CoinListViewModelListener
import com.walletconnect.FavoritesListener
import com.walletconnect.HomeCoinsAdapterListener
import com.walletconnect.HomeCoinsAdsVisibleListener
import com.walletconnect.HomeCoinsCoinsObserver
import com.walletconnect.HomeCoinsCurrencyObserver
import com.walletconnect.HomeCoinsEmptyObserver
import com.walletconnect.HomeCoinsErrorObserver
import com.walletconnect.HomeCoinsFavoritesObserver
import com.walletconnect.HomeCoinsListDataObserver
import com.walletconnect.HomeCoinsMarketCapObserver
import com.walletconnect.HomeCoinsMarketObserver
import com.walletconnect.HomeCoinsRefreshListener
import com.walletconnect.HomeCoinsRefreshingObserver
import com.walletconnect.HomeCoinsSummaryObserver
import com.walletconnect.IndexedFragmentResultListener
import com.walletconnect.MarketCapManager
import com.walletconnect.SeparatorItemDecoration
import com.walletconnect.TopAdMoreListener
import com.walletconnect.getDrawableCompat
import com.walletconnect.setRefreshAction
import com.walletconnect.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeCoinsListFragment : HomeTabFragment(), FavoritesListener<Unit> {

    private val viewModel: CoinListViewModel by viewModels()
    private var coinsCallback: FavoritesListener<Unit>? = null
    /**
     * Holds the delayed update started in onResume, so a later resume can cancel a pending one
     * before starting another.
     */
    private var refreshJob: Job? = null

    override fun titleResId(): Int {
        return R.string.label_coins
    }

    /**
     * A query of only spaces counts as blank, so it clears the search rather than filtering. After
     * clearing, a visible fragment goes back to COINS and a hidden one to FAVORITES, and then the
     * list is redrawn for that mode.
     */
    override fun onSearchChanged(query: String) {
        if (query.isBlank().not()) {
            CoinListManager.setMode(CoinListMode.SEARCH)
            CoinListManager.searchQuery = query
            CoinListManager.applySearch(query)
            adapter?.filter(query)
        } else {
            adapter?.searchQuery = ""
            CoinListManager.searchQuery = ""
            if (isVisible) {
                CoinListManager.setMode(CoinListMode.COINS)
            } else {
                CoinListManager.setMode(CoinListMode.FAVORITES)
            }
            refreshCoinList()
        }
    }

    override fun isFavoritesOnly(): Boolean = false

    /**
     * Sets loading first, then posts an update through the manager and broadcasts the intent so
     * other receivers can refresh market cap data too.
     */
    override fun onMarketCapRequested() {
        viewModel.loadingLiveData.value = true
        CoinListManager.postUpdate(CoinListRefreshCallback(viewModel))
        requireActivity().sendBroadcast(Intent("update.market.cap"))
    }

    override fun reload() {
        viewModel.reload()
        refreshCoinList()
    }

    /**
     * Does nothing while viewBinding is null. The empty state is only changed when refreshing is
     * not true, and null counts as not refreshing, so a list that is briefly empty during a
     * refresh does not show the empty view. A null adapter counts as zero items.
     */
    private fun refreshCoinList() {
        viewBinding?.let {
            adapter?.update(viewModel.coinsFor(CoinListManager.currentMode()), null, viewModel.currency())
            if (viewModel.refreshingLiveData.value != true) {
                setEmptyState((adapter?.itemCount ?: 0) == 0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered on the child fragment manager and bound to the view's lifecycle, so the
        // listener is dropped when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "fragment_result_coins_filter",
            viewLifecycleOwner,
            IndexedFragmentResultListener(this, 2)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            // A set skipResume flag is cleared and consumes this resume, and nothing else runs.
            // Otherwise a saved query decides between COINS and restoring the search.
            if (viewModel.skipResume) viewModel.skipResume = false else if (CoinListManager.searchQuery.isBlank()) {
                CoinListManager.setMode(CoinListMode.COINS)
                refreshCoinList()
                // Skip the delayed update when the list was refreshed less than 3 seconds ago
                if (System.currentTimeMillis() - CoinListManager.lastRefreshTime < 3_000L) return
                // The early return above happens before this cancel, so a job scheduled by an
                // earlier resume keeps running. For example, a refresh 2 000 ms ago returns early,
                // while one 5 000 ms ago reaches this point.
                refreshJob?.cancel()
                refreshJob = this.lifecycleScope.launch {
                    delay(700L)
                    // Checks isResumed after the 700 ms wait, so pausing inside that window posts
                    // nothing.
                    if (isResumed) CoinListManager.postUpdate(null)
                }
            } else {
                CoinListManager.setMode(CoinListMode.SEARCH)
                CoinListManager.applySearch(CoinListManager.searchQuery)
            }
        }
    }

    override fun onDataChanged(value: Unit?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)
        viewCoinListInvisible.show()
        viewFragmentHomeRefresh.setRefreshAction(HomeCoinsRefreshListener(this@HomeCoinsListFragment))
        topAd.setSource(AdPlacement.HOME.source)
        topAd.setAdsMoreListener(TopAdMoreListener(topAd))
        topAd.setAdsVisibleListener(HomeCoinsAdsVisibleListener(this@HomeCoinsListFragment))
        // These observers stop when the view is destroyed. The manager, market cap and settings
        // LiveData are not owned by this fragment.
        CoinListManager.dataLiveData.observe(viewLifecycleOwner, HomeCoinsListDataObserver(this@HomeCoinsListFragment))
        MarketCapManager.marketCapLiveData.observe(viewLifecycleOwner, HomeCoinsMarketCapObserver(this@HomeCoinsListFragment))
        UserSettings.currencyLiveData.observe(viewLifecycleOwner, HomeCoinsCurrencyObserver(this@HomeCoinsListFragment))
        viewModel.coinsLiveData.observe(viewLifecycleOwner, HomeCoinsCoinsObserver(this@HomeCoinsListFragment))
        viewModel.favoritesLiveData.observe(viewLifecycleOwner, HomeCoinsFavoritesObserver(this@HomeCoinsListFragment))
        viewModel.marketLiveData.observe(viewLifecycleOwner, HomeCoinsMarketObserver(this@HomeCoinsListFragment))
        viewModel.emptyLiveData.observe(viewLifecycleOwner, HomeCoinsEmptyObserver(this@HomeCoinsListFragment))
        viewModel.refreshingLiveData.observe(viewLifecycleOwner, HomeCoinsRefreshingObserver(this@HomeCoinsListFragment))
        viewModel.errorLiveData.observe(viewLifecycleOwner, HomeCoinsErrorObserver(this@HomeCoinsListFragment))
        viewModel.summaryLiveData.observe(viewLifecycleOwner, HomeCoinsSummaryObserver(this@HomeCoinsListFragment))

        // Hands the list to the base class field before the adapter is attached.
        recyclerView = recyclerViewCoins
        recyclerViewCoins.addItemDecoration(
            SeparatorItemDecoration(
                requireContext().getDrawableCompat(
                    R.drawable.bg_recycler_separator_f10
                )
            )
        )

        // The first adapter contents come from whatever mode the manager already holds, such as
        // SEARCH if a query was left over.
        val adapterList = viewModel.coinsFor(CoinListManager.currentMode())
        val adapterCurrency = viewModel.currency()
        val adapterSettings = userSettings
        val adapterListener = coinClickListener
        val adapterFavoriteListener = HomeCoinsAdapterListener(this@HomeCoinsListFragment)
        val adapterCallbacks = viewModel.callbacks
        adapter = CoinListAdapter(
            adapterList,
            adapterCurrency,
            adapterSettings,
            false,
            adapterListener,
            adapterFavoriteListener,
            adapterCallbacks
        )
        recyclerViewCoins.adapter = adapter

        // Reloads the view model, then replaces whatever listener the shared manager held with one
        // for this view model, marks loading and posts the first load.
        viewModel.reload()
        val host = baseActivity
        val callback = CoinListViewModelListener(viewModel)
        CoinListManager.listener = callback
        viewModel.loadingLiveData.value = true
        CoinListManager.postUpdate(CoinListLoadCallback(viewModel))
        // Schedule the periodic list refresh only once
        if (CoinListManager.refreshTask == null) {
            CoinListManager.refreshHandler = Handler(Looper.getMainLooper())
            CoinListManager.refreshTask = CoinListRefreshRunnable(host)
            // Runs CoinListRefreshRunnable once after 60 000 ms, one minute. While refreshTask
            // stays set, later views skip this block, so the runnable keeps the activity captured
            // when it was first created.
            CoinListManager.refreshHandler?.postDelayed(CoinListManager.refreshTask, 60_000L)
        }
    }

}
