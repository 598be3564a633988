/*
 * Shows exchanges in a RecyclerView with pull-to-refresh, four sort headers, a retry action and a
 * keyword filter. onViewCreated binds the views and starts the first load. It also hands this
 * fragment to ExchangesFragmentClickListener instances with mode 0 (the headers), 1 (the rows,
 * through the adapter) and 2 (retry). Each load's result goes to ResponseCallback kind 23, which
 * also holds this fragment and so can reach its public fields. The abnormal-volume receiver lives
 * from onCreate to onDestroy, across any view recreations.
 */
package com.fenmetix.crypto.exchanges

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks2.ResponseCallback
import app.holders.ExchangeCacheStore
import app.receiver.MultiActionReceiver
import chart.ui.ExchangesFragmentClickListener
import chart.ui.SortField
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.HomeTabFragment
import com.fenmetix.crypto.models.Exchange
import net.api.ApiClient

/**
 * The markets home's Exchanges tab. A row opens ExchangeInfoActivity (ActionClickListener kind 7); a row's
 * abnormal-volume mark opens the hide-abnormal-volumes dialog (ExchangesFragmentClickListener mode 1), whose
 * broadcast re-filters the list.
 */
class ExchangesFragment : HomeTabFragment() {

    /**
     * Public, so the callback and listener objects that are handed this fragment can reach it; no
     * code in this class adds to it or reads it.
     */
    val exchanges = ArrayList<Exchange>()

    @JvmField
    var sortField = SortField.RANK

    /**
     * Assigned in onViewCreated. filter reads it, so filter must not run before the view exists,
     * or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var adapter: ExchangeCacheStore
    lateinit var exchangesList: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * progressLayout is later given the same view as progressView, so both names reach one widget.
     */
    lateinit var progressView: View
    lateinit var progressLayout: View
    lateinit var errorLayout: View

    /** The context this tab is attached to (set in [onAttach]). */
    lateinit var hostContext: Context

    /** The application, which sends the abnormal-volume setting's broadcast (CheckedChangeListener). */
    val fenmeTixApplication: Context
        get() = requireContext().applicationContext

    /** Re-filters the list when the abnormal-volume setting changes (MultiActionReceiver type 22). */
    private val hideAbnormalVolumesReceiver = MultiActionReceiver(this, 22)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the activity, once per fragment instance, and removed in onDestroy.
        // Android throws IllegalArgumentException if a receiver is unregistered without having
        // been registered.
        requireActivity().registerReceiver(hideAbnormalVolumesReceiver, IntentFilter("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(hideAbnormalVolumesReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_exchanges, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exchangesList = view.findViewById(R.id.recycler_exchanges)
        recyclerView = exchangesList
        refreshLayout = view.findViewById(R.id.refresh_exchanges)
        progressView = view.findViewById(R.id.progress_exchanges)
        progressLayout = progressView
        errorLayout = view.findViewById(R.id.layout_exchanges_error)
        adapter = ExchangeCacheStore(this, ExchangesFragmentClickListener(this, 1))
        exchangesList.adapter = adapter
        val sortClick = ExchangesFragmentClickListener(this, 0)
        // One mode-0 listener instance serves all four headers, so only the clicked view tells
        // them apart; updateSortViews compares against the same four ids.
        for (id in intArrayOf(R.id.imv_sort_order, R.id.imv_sort_name, R.id.imv_sort_price, R.id.imv_sort_volume)) {
            view.findViewById<View>(id).setOnClickListener(sortClick)
        }
        view.findViewById<View>(R.id.action_exchanges_retry).setOnClickListener(ExchangesFragmentClickListener(this, 2))
        refreshLayout.setOnRefreshListener { loadExchanges() }
        loadExchanges()
    }

    fun loadExchanges() {
        // The call returns at once; the response arrives later at ResponseCallback kind 23, which
        // holds this fragment.
        ApiClient.instance.get(ApiClient.BASE_URL + "v2/exchanges", ResponseCallback(this, 23))
    }

    /** Marks the header the list is now sorted by. */
    fun updateSortViews(view: View) {
        for (id in intArrayOf(R.id.imv_sort_order, R.id.imv_sort_name, R.id.imv_sort_price, R.id.imv_sort_volume)) {
            // Only the header whose id matches is selected. For example, clicking imv_sort_price
            // selects it and unselects the other three. requireView() throws when the fragment has
            // no view.
            requireView().findViewById<View>(id).isSelected = id == view.id
        }
    }

    override fun getPageTitle(): Int = R.string.label_exchanges

    override fun filter(keyword: String) {
        // The keyword goes into the adapter's payload first, because filterExchanges is given only
        // the adapter.
        adapter.payload = keyword
        ExchangeCacheStore.filterExchanges(adapter)
    }

    companion object {
        /** The error layout (with its retry) shows when loading failed with nothing to show. */
        @JvmStatic
        fun updateEmptyState(fragment: ExchangesFragment, error: Boolean) {
            fragment.errorLayout.visibility = if (error) View.VISIBLE else View.GONE
        }
    }
}
