package com.fenmetix.crypto.portfolio_v2.fragment

import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.portfolio.ui.PortfoliosMainFragmentAction
import app.receiver.MultiActionReceiver
import utils.launchOnLifecycle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AppPreferences
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfoliosViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.google.gson.Gson
import java.text.NumberFormat
import java.util.Locale

/**
 * The Portfolio tab: keeps the tab's portfolios view model for the activity and hosts the tab's page,
 * [PortfolioFragment], as its child.
 */
class PortfoliosMainFragment : Hilt_PortfoliosMainFragment() {

    private lateinit var portfoliosViewModel: PortfoliosViewModel

    fun portfoliosViewModel() = portfoliosViewModel

    /** The view model MultiActionReceiver type 20 marks and reloads: the tab's portfolios view model. */
    fun viewModel() = portfoliosViewModel

    /** "portfolios_broadcast" (portfolios changed elsewhere, a sign-out, hide balance) reaches the tab through type 20. */
    private val portfoliosReceiver = MultiActionReceiver(this, 20)

    /** PortfoliosMainFragmentAction kind 2: the reload with loading that a "portfolios_broadcast" left pending. */
    fun refreshPortfolioTabs() {
        portfoliosViewModel.pendingLoading = false
        reload(true)
    }

    /** The page's reload: the portfolios loaded again and the page redrawn on the saved selection. */
    fun reload(showLoading: Boolean) {
        (childFragmentManager.findFragmentByTag(PAGE_TAG) as? PortfolioFragment)?.reload(showLoading)
            ?: portfoliosViewModel.loadPortfolios(showLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolios_host, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppPreferences.init(requireContext())
        portfoliosViewModel = ViewModelProvider(requireActivity(), Factory(requireActivity().application))
            .get(PortfoliosViewModel::class.java)
        // The portfolio a screen opens the tab on (the plus menu's HomeActivityCallback 13, a DeFi review,
        // AppIntentFactory), read once and dropped as PortfoliosFragment reads it.
        androidx.core.content.IntentCompat.getParcelableExtra(requireActivity().intent, "extra_key_portfolio_intent_model",
            com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel::class.java)?.portfolioId?.let { AppPreferences.setSelectedPortfolioId(it) }
        requireActivity().intent.removeExtra("extra_key_portfolio_intent_model")
        if (childFragmentManager.findFragmentByTag(PAGE_TAG) == null) {
            childFragmentManager.beginTransaction().replace(R.id.portfolio_page, PortfolioFragment(), PAGE_TAG).commitNow()
        }
        ContextCompat.registerReceiver(requireActivity(), portfoliosReceiver, IntentFilter("portfolios_broadcast"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onResume() {
        super.onResume()
        // A loading update that came while the tab was hidden runs when it shows again.
        if (portfoliosViewModel.pendingLoading) launchOnLifecycle { PortfoliosMainFragmentAction(2, this).invoke() }
    }

    override fun onDestroyView() {
        requireActivity().unregisterReceiver(portfoliosReceiver)
        super.onDestroyView()
    }

    /** Sum of several portfolios in USD; the percent is the profit over what was paid in. */
    class Totals(val value: Double, val profit: Double, val profitPercent: Double) {
        companion object {
            fun of(portfolios: List<PortfolioModel>): Totals {
                val value = portfolios.sumOf { it.price[USD] ?: 0.0 }
                val profit = portfolios.sumOf { it.profit[USD] ?: 0.0 }
                // What was paid in: profit / percent * 100, per portfolio (0 when nothing was paid).
                val invested = portfolios.sumOf {
                    val percent = it.profitPercent[USD] ?: 0.0
                    if (percent != 0.0) (it.profit[USD] ?: 0.0) / percent * 100 else 0.0
                }
                return Totals(value, profit, if (invested != 0.0) profit / invested * 100 else 0.0)
            }

        }
    }


    private class Factory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
            return PortfoliosViewModel(cache, DispatcherProvider(), application) as T
        }
    }

    companion object {
        /** The page's tag, its class's simple name, by which the page is found among the children. */
        const val PAGE_TAG = "PortfolioFragment"
        const val USD = "USD"
        const val ALL = "all"

        /** Range buttons and the interval each asks the chart for. */
        val CHART_RANGES = listOf("24h" to "24h", "1W" to "1week", "1M" to "1month", "3M" to "3months",
            "6M" to "6months", "1Y" to "1year", "All" to "all")

        fun formatMoney(value: Double, signed: Boolean = false): String {
            val text = NumberFormat.getCurrencyInstance(Locale.US).format(kotlin.math.abs(value))
            return if (signed) (if (value < 0) "-" else "+") + text else (if (value < 0) "-" else "") + text
        }

        fun formatPercent(value: Double) = String.format(Locale.US, "%+.2f%%", value)
    }
}
