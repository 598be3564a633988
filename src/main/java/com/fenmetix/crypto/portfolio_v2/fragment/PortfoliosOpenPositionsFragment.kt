package com.fenmetix.crypto.portfolio_v2.fragment

import adapters.PortfolioHeaderAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.holders.DispatcherProvider
import app.portfolio.ui.OpenPositionsCallback
import app.portfolio.ui.OpenPositionsLambda
import app.portfolio3.PortfolioSummaryViewModel
import app.ui.binding.FragmentPortfoliosOpenPositionsBinding
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson

/**
 * The portfolio screen's open positions page. It lists the open positions of the portfolio its arguments name
 * ([newInstance]) under their summary row through PortfolioHeaderAdapter and PortfolioSummaryViewModel; a row
 * opens its coin's details.
 */
class PortfoliosOpenPositionsFragment : Hilt_PortfoliosOpenPositionsFragment<FragmentPortfoliosOpenPositionsBinding>() {

    val viewModel: PortfolioSummaryViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PortfolioSummaryViewModel(DispatcherProvider(), Gson(), UserSettings.get()) as T
        })[PortfolioSummaryViewModel::class.java]
    }

    /** The list's adapter, made by the lambda kind 0 (row taps go to the view model's kind 21). */
    val adapter: PortfolioHeaderAdapter by lazy { OpenPositionsLambda(this, 0).invoke() as PortfolioHeaderAdapter }

    /** When set, the next reload OpenPositionsCallback kind 2 asks for is skipped once (nothing sets it here yet). */
    var skipRefresh = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.rvOpenPositions.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvOpenPositions.adapter = adapter
        viewModel.summaryLiveData.observe(viewLifecycleOwner) { OpenPositionsCallback(this, 0).invoke(it) }
        viewModel.positionsLiveData.observe(viewLifecycleOwner) { OpenPositionsCallback(this, 1).invoke(it) }
        // The lambda kind 1: reads the arguments, shows placeholders and loads the positions
        OpenPositionsLambda(this, 1).invoke()
    }

    /** While a new portfolio's positions load, the previous answer's empty state is not shown. */
    fun reloadData() {
        if (viewModel.updateScheduled) binding?.emptyView?.visibility = View.GONE
    }

    companion object {
        const val KEY_OPEN_POSITION_DATA_MODEL = "open_position_data_model"

        fun newInstance(portfolioId: String?, selectionType: PortfolioSelectionType) = PortfoliosOpenPositionsFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_OPEN_POSITION_DATA_MODEL, OpenPositionsContractModel(portfolioId, selectionType)) }
        }
    }
}
