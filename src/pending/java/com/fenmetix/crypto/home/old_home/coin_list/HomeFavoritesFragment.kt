/*
 * Shows the favorites coin list. onViewCreated builds an lv1 adapter from db4.b sorted with tr5,
 * wires observers and calls viewModel.loadData(). Later updates all go through refreshFavorites,
 * which hands viewModel.prepareCoins(db4.b), db4.c and the view model's currency to the adapter.
 * onResume either clears viewModel.needsReload and refreshes through db4.f at once, or schedules
 * one delayed refresh. updateColumnTitles picks the columns from the user's favorites setting,
 * fills the header views and gives the chosen columns to the adapter.
 */
package com.fenmetix.crypto.home.old_home.coin_list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import com.walletconnect.as5
import com.walletconnect.bs5
import com.walletconnect.db4
import com.walletconnect.ds5
import com.walletconnect.kr4
import com.walletconnect.l51
import com.walletconnect.lv1
import com.walletconnect.pv1
import com.walletconnect.tr5
import com.walletconnect.uf3
import com.walletconnect.v84
import com.walletconnect.vr5
import com.walletconnect.wr5
import com.walletconnect.xr5
import com.walletconnect.yr5
import com.walletconnect.zr5
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFavoritesFragment : Hilt_HomeFavoritesFragment(), kr4<Any?> {

    val viewModel: CoinListViewModel by viewModels(ownerProducer = { this })

    private var refreshCallback: kr4<Unit>? = null

    /**
     * Holds the delayed refresh from onResume. It is cancelled before a new one is launched, so at
     * most one is pending.
     */
    private var resumeJob: Job? = null

    override fun onResume() {
        super.onResume()

        pv1.m(pv1.c.FAVORITES)
        refreshFavorites()

        // When no reload is flagged, the refresh waits 700 ms. The isResumed check skips it if the
        // fragment was paused during the wait.
        if (!viewModel.needsReload) {
            resumeJob?.cancel()
            resumeJob = lifecycleScope.launch {
                delay(700)
                if (isResumed) {
                    db4.f {
                        refreshFavorites()
                    }
                }
            }
        } else {
            // Clearing the flag makes the next resume take the delayed path unless needsReload is
            // set again.
            viewModel.needsReload = false
            db4.f {
                refreshFavorites()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.viewReady = true

        recyclerView = binding.recyclerView

        val drawable = v84.A(requireContext(), R.drawable.bg_recycler_separator_f10)
        binding.recyclerView.addItemDecoration(
            uf3(
                drawable
            )
        )

        // The first list is sorted with tr5. Later lists come from viewModel.prepareCoins instead.
        val coins = db4.b
            .sortedWith(tr5())
        adapter = lv1(
            coins,
            null,
            userSettings,
            true,
            coinListener,
            null,
            null,
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            WrapContentLinearLayoutManager(requireContext())

        v84.j0(
            binding.viewFragmentHomeRefresh,
            vr5(
                this
            )
        )

        updateColumnTitles()

        // Each observer is bound to viewLifecycleOwner, so it stops receiving updates once the
        // view is destroyed.
        db4.e.observe(viewLifecycleOwner, Observer(wr5(this)))
        db4.d.observe(viewLifecycleOwner, Observer(xr5(this)))
        UserSettings.currencyLiveData.observe(viewLifecycleOwner, Observer(yr5(this)))
        viewModel.columnsLiveData.observe(viewLifecycleOwner, Observer(zr5(this)))
        viewModel.sortLiveData.observe(viewLifecycleOwner, Observer(as5(this)))
        viewModel.timeframeLiveData.observe(viewLifecycleOwner, Observer(bs5(this)))

        // Loading starts only after every observer above is attached.
        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        childFragmentManager.setFragmentResultListener(
            "fragment_result_coins_filter",
            viewLifecycleOwner,
            l51(this, 4)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTitleRes(): Int {
        return R.string.label_favorites
    }

    override fun reloadData() {
        viewModel.loadData()
        refreshFavorites()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun onRefreshData() {
        // The refresh indicator is set before the list update, and the "update.market.cap"
        // broadcast goes out through hostContext().
        setRefreshing(true)
        refreshFavorites()
        hostContext().sendBroadcast(Intent("update.market.cap"))
    }

    override fun setSearchQuery(query: String?) {
        // The query, null included, is passed to the adapter unchanged.
        adapter?.d(query)
    }

    override fun c(value: Any?) {
    }

    fun refreshFavorites() {
        // Skip updating the adapter while the list is busy
        if (binding.recyclerView.S()) {
            return
        }
        adapter?.f(
            viewModel.prepareCoins(db4.b),
            db4.c,
            viewModel.currency,
        )
    }

    fun updateColumnTitles() {
        val columnValues = mutableListOf<Int>()
        userSettings.favoritesUiSetting?.let {
            columnValues.addAll(it.uiColumns)
        } ?: run {
            columnValues.add(ds5.MARKET_CAP.value)
            columnValues.add(ds5.PERCENT_CHANGE.value)
            columnValues.add(ds5.PRICE.value)
        }

        val isPercentChangeShown = ds5.PERCENT_CHANGE.value in columnValues
        // The timeframe button is shown only when a percent-change column is present.
        binding.btnHomeCoinsFilterTimeframe.isVisible = isPercentChangeShown

        // Sized by columnValues, not by columnTitles. If there are more values than title views,
        // the extra entries stay null and reach the adapter as null.
        val columns = Array<ds5?>(columnValues.size) { null }
        for (i in columns.indices) {
            if (columnTitles.size > i) {
                columns[i] = ds5.b(columnValues[i])
                v84.v0(columnTitles[i])
                (columnTitles[i] as TextView).text =
                    viewModel.columnTitle(columns[i], viewModel.currency)
            }
        }
        // For example, with 3 columns and 4 title views, titles 0 to 2 get text and title 3 is
        // passed to v84.F.
        for (i in columns.size until columnTitles.size) {
            v84.F(columnTitles[i])
        }

        adapter?.m = columns
    }
}
