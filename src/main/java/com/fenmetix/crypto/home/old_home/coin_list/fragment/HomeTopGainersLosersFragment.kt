package com.fenmetix.crypto.home.old_home.coin_list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coins.CoinListAdapter
import app.home.coinlist.GainersLosersAction
import app.home.coinlist.GainersLosersConsumer
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.main.HomeTabFragment
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.interfaces.OnCoinsItemClickListener
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.simform.refresh.SSPullToRefreshLayout
import home.filter.PercentChangePeriod

/**
 * The markets home's top gainers or top losers page (FilterPageType GAINERS / LOSERS). It lists the coins that
 * rose (fell) over the page's period, chosen in its period row, with the app.coins.CoinListAdapter
 * under the columns of the page's saved view; pulling it down loads the coins again.
 */
class HomeTopGainersLosersFragment : HomeTabFragment(), OnCoinsItemClickListener {

    class Binding(root: View) {
        val progressBar: View = root.findViewById(R.id.progress_top_gainers_losers)
        val pullToRefresh: View = root.findViewById(R.id.refresh_top_gainers_losers)
        val list: RecyclerView = root.findViewById(R.id.list_top_gainers_losers)
        val emptyView: View = root.findViewById(R.id.empty_top_gainers_losers)
    }

    lateinit var viewModel: HomeTopGainersLosersViewModel
    lateinit var binding: Binding
    var adapter: CoinListAdapter? = null
    val columnViews = ArrayList<View>()
    /** The home search's text (the host hands it to every page, made or not). */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[HomeTopGainersLosersViewModel::class.java]
        viewModel.filterPageType = pageType()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_gainers_losers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        columnViews.clear()
        columnViews.add(view.findViewById(R.id.column_top_gainers_losers_first))
        columnViews.add(view.findViewById(R.id.column_top_gainers_losers_second))
        columnViews.add(view.findViewById(R.id.column_top_gainers_losers_third))
        // No ad or "show all" row on this page: the adapter adds them on the coins page only.
        adapter = CoinListAdapter(ArrayList(), viewModel.timeFrame(), getUserSettings(), viewModel.filterPageType,
            viewModel.userSettings(), this, { _, _ -> }, {})
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        recyclerView = binding.list
        (binding.pullToRefresh as SSPullToRefreshLayout).setOnRefreshListener { GainersLosersAction(0, this).invoke() }
        mapOf(R.id.action_top_gainers_losers_1h to PercentChangePeriod.OneHour,
            R.id.action_top_gainers_losers_24h to PercentChangePeriod.OneDay,
            R.id.action_top_gainers_losers_7d to PercentChangePeriod.OneWeek).forEach { (id, period) ->
            view.findViewById<View>(id).setOnClickListener {
                viewModel.setTimeFrame(period)
                GainersLosersAction(1, this).invoke()
            }
        }
        viewModel.coins.observe(viewLifecycleOwner) { GainersLosersConsumer(0, this).invoke(it) }
        viewModel.coinsLoaded.observe(viewLifecycleOwner) { GainersLosersConsumer(1, this).invoke(it) }
        viewModel.columns.observe(viewLifecycleOwner) { GainersLosersConsumer(2, this).invoke(it) }
        viewModel.progress.observe(viewLifecycleOwner) { GainersLosersConsumer(3, this).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { GainersLosersConsumer(4, this).invoke(it) }
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner) { GainersLosersConsumer(5, this).invoke(it) }
        viewModel.refresh()
        reloadList()
        reloadCoins()
    }

    override fun onResume() {
        super.onResume()
        reloadList()
    }

    /** The pager asks before the page is created: read from the arguments. */
    override fun getPageTitle(): Int =
        if (pageType() == FilterPageType.GAINERS) R.string.label_top_gainers else R.string.label_top_losers

    private fun pageType() = FilterPageType.valueOf(requireArguments().getString(ARG_PAGE_TYPE)!!)

    override fun filter(keyword: String) {
        query = keyword
        if (view != null) reloadList()
    }

    /** The rows again from the coins in memory, for the page's period. */
    fun reloadList() {
        adapter?.timeFrameFilter = viewModel.timeFrame()
        viewModel.load(query)
    }

    fun reloadCoins() = viewModel.loadCoins()

    fun setEmptyState(empty: Boolean) {
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** While the coins load, "no coins" is not shown yet. */
    fun setLoading(loading: Boolean) {
        if (loading) setEmptyState(false)
    }

    override fun onClick(coin: Coin) {
        startActivity(CoinDetailsActivity.createIntent(requireContext(), coin))
    }

    /** The rows take no long tap (ads.CoinViewHolder sets none). */
    override fun onLongClick(coin: Coin, view: View) {}

    companion object {
        private const val ARG_PAGE_TYPE = "arg_filter_page_type"

        @JvmStatic
        fun newInstance(pageType: FilterPageType) = HomeTopGainersLosersFragment().apply {
            arguments = Bundle().apply { putString(ARG_PAGE_TYPE, pageType.name) }
        }
    }
}
