/*
 * Shows the home coin list in a RecyclerView, fed from the shared coin cache in AppConfig2 and
 * narrowed by the view model's rank filter. onViewCreated wires pull-to-refresh, the top ad, the
 * filters and LiveData observers, builds the adapter from cached coins and starts a coin load. It
 * also posts a periodic refresh on the main looper, but only while AppConfig2 holds no refresh
 * runnable yet. onResume either hands a stored search query to the API or re-renders the list and
 * starts a refresh coroutine when data is at least 3000 ms old. onStop cancels both coroutine
 * jobs.
 */
package com.fenmetix.crypto.home.old_home.coin_list.fragment

import app.di2.AnalyticsSource
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import net.api.ApiClient
import callbacks.CoinListCallback
import app.callbacks2.FragmentCallback
import app.callbacks2.LiveDataCallbackAdapter
import callbacks.ViewCallback
import app.home.coinlist.HomeCoinsListHandler
import app.home.coinlist.ResumeRefreshCoroutine
import app.home.coinlist.SearchCoroutine
import app.home.coinlist.TopAdClickHandler
import app.coins.CoinListAdapter
import app.coins.CoinListLambda
import app.coins.CoinListViewModel
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.UserSettings
import com.simform.refresh.SSPullToRefreshLayout
import ads.actions.AppGlobals
import core.ResultListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.callbacks2.SwitchingFunction0Adapter
import results.FilterResultListener
import app.home.coins.AppConfig2
import state.CoinSearchCallback
import state.HomeTab
import tasks.PeriodicRefreshTask
import app.analytics.DividerItemDecoration
import ui.getFragmentDrawable
import ui.hide
import ui.setOnRefreshListener
import updates.CoinsUpdateCallback

class HomeCoinsListFragment : Hilt_HomeCoinsListFragment(), ResultListener {

    override val viewModel: CoinListViewModel by viewModels()
    override val filterPageType = FilterPageType.COINS
    private val binding
        get() = requireBinding()
    /**
     * job holds the resume-refresh coroutine and searchJob the search coroutine; each is cancelled
     * before it is replaced, and both are cancelled in onStop.
     */
    var job: Job? = null
    var searchJob: Job? = null

    var listener: ResultListener? = null

    override fun getLayoutResId(): Int {
        return 2132018689
    }

    override fun search(s: String?) {
        // The previous search is cancelled before the new one starts, so only the latest query's
        // coroutine is left running from here.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch(block = SearchCoroutine(s, this))
    }

    override fun refreshMarketCap() {
        // requireActivity below throws when the fragment is detached, so the refresh is skipped in
        // that state.
        if (!isAdded) return
        // Loading is flagged before the reload so the UI can show progress until the callback
        // bound to the view model receives the coins.
        viewModel.loadingLiveData.l(true)
        AppConfig2.loadCoins(CoinListCallback(viewModel, 11))
        requireActivity().sendBroadcast(Intent("update.market.cap"))
    }

    fun refreshList() {
        // A null viewBinding means the view is gone, so there is nothing to render into.
        if (viewBinding == null) return
        coinsAdapter?.setCoins(
                viewModel.filterByRank(AppConfig2.cachedCoins()),
                viewModel.uiSettings,
                null,
                viewModel.timeFrameFilter
        )
        // The empty state is only touched when rankState is not true; null counts as not true.
        // With no adapter, itemCount falls back to 0 and the empty state is shown.
        if (viewModel.rankState.value != true) {
            updateEmptyState((coinsAdapter?.itemCount ?: 0) == 0)
        }
    }

    override fun onResult(result: Any?) {}

    /**
     * A cancelled filter dialog reloads the saved filters, then re-renders so the list matches
     * them again.
     */
    override fun onCancel() {
        viewModel.loadFilters()
        refreshList()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Filter results arrive under this key from child fragments; the listener is bound to the
        // view lifecycle and is dropped when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
                "fragment_result_coins_filter",
                viewLifecycleOwner,
                FilterResultListener(this, 14))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment, such as an inactive tab, does no refresh work on resume.
        if (!isVisible) return
        // The filter flag is consumed here: one resume after it is set only clears it and skips
        // the refresh.
        if (!viewModel.isFilterEnabled) {
            // A non-blank stored query switches the tab to SEARCH and runs an API search instead
            // of showing the list.
            if (!AppConfig2.searchQuery.isBlank()) {
                AppConfig2.homeTab = HomeTab.SEARCH
                val query = AppConfig2.searchQuery
                ApiClient.instance.searchCoins(query, CoinSearchCallback())
                return
            }
            AppConfig2.homeTab = HomeTab.COINS
            refreshList()
            // Refresh throttle: if the last update was 2500 ms ago nothing is launched; at 3000 ms
            // or more a new refresh replaces any running one.
            if (System.currentTimeMillis() - AppConfig2.lastUpdateMillis >= 3000) {
                job?.cancel()
                job = lifecycleScope.launch(block = ResumeRefreshCoroutine(this))
            }
        } else {
            viewModel.isFilterEnabled = false
        }
    }

    override fun onStop() {
        super.onStop()
        // lifecycleScope jobs would otherwise keep running until the fragment is destroyed, so
        // both are cancelled as soon as it stops.
        job?.cancel()
        searchJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val type = FilterPageType.COINS
        viewModel.filterPageType = type

        binding.viewCoinListInvisible.hide()

        (binding.viewFragmentHomeRefresh as SSPullToRefreshLayout).setOnRefreshListener(ViewCallback(this, 20))

        val analyticsSource = AnalyticsSource.HOME.source
        val topAd = binding.topAd as TopAdView
        topAd.setSource(analyticsSource)
        topAd.setAdsMoreListener(TopAdClickHandler(topAd, 0))
        topAd.setAdsVisibleListener(FragmentCallback(16, topAd, this))

        // Filters are set up before the observers below, so the observers start from the current
        // filter state.
        super.setupFilters()

        // Every observer is bound to viewLifecycleOwner and stops when the view is destroyed. Each
        // gets a HomeCoinsListHandler with its own index, and all share the same adapter index.
        AppConfig2.coinsLiveData.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 0), 25)
        )
        AppGlobals.configLiveData.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 2), 25)
        )
        UserSettings.getCurrencyLiveData().observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 3), 25)
        )
        viewModel.refreshTrigger.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 4), 25)
        )
        viewModel.loading.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 5), 25)
        )
        viewModel.rankState.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 6), 25)
        )
        viewModel.sortTrigger.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 7), 25)
        )
        viewModel.filteredCoins.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 8), 25)
        )
        viewModel.errorState.observe(
                viewLifecycleOwner,
                LiveDataCallbackAdapter(HomeCoinsListHandler(this, 9), 25)
        )

        val recycler = binding.coinsRecyclerView as RecyclerView
        // The recycler is stored in the base class's recyclerView field as well as used locally.
        recyclerView = recycler
        recycler.addItemDecoration(
                DividerItemDecoration(getFragmentDrawable(2131231060))
        )

        // The first render uses the cached coins filtered by rank. It passes the base click
        // listener, a CoinListLambda tied to this recycler, and the view model's sort order.
        val coins = viewModel.filterByRank(AppConfig2.cachedCoins())
        val percentChangePeriod = viewModel.timeFrameFilter
        val user = BaseKtFragment.getUserSettings()
        val uiSettings = BaseKtFragment.getUserSettings().uiSetting
        val coinClickListener = CoinListLambda(1, recycler, this)
        coinsAdapter = CoinListAdapter(
                coins,
                percentChangePeriod,
                user,
                type,
                uiSettings,
                this.coinClickListener,
                coinClickListener,
                viewModel.sortOrder
        )
        recycler.adapter = coinsAdapter
        viewModel.loadFilters()

        // component is captured here and given to the periodic refresh task below.
        val holder = component

        // AppConfig2 holds a single update listener, so each new view replaces the one set by an
        // earlier instance.
        AppConfig2.coinsUpdateListener = CoinsUpdateCallback(viewModel, 11)
        viewModel.loadingLiveData.l(true)
        // Loading is flagged before the coin request; the adapter receives the result through the
        // view model.
        AppConfig2.loadCoins(SwitchingFunction0Adapter(viewModel, 9))

        // The periodic refresh is scheduled only once
        if (AppConfig2.refreshRunnable == null) {
            // Handler and task are both stored in AppConfig2, so the null check fails for later
            // instances. The first run is posted 60000 ms (one minute) after this view is created.
            val handler = Handler(Looper.getMainLooper())
            AppConfig2.mainHandler = handler
            val task = PeriodicRefreshTask(holder, 17)
            AppConfig2.refreshRunnable = task
            handler.postDelayed(task, 60000)
        }
    }
}
