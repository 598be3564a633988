package com.fenmetix.crypto.portfolio_v2.fragment

import adapters.OpenOrdersAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.holders.DispatcherProvider
import app.portfolio.ui.PortfoliosOpenOrdersAction
import app.portfolio.ui.PortfoliosOpenOrdersConsumer
import app.portfolio3.OpenOrdersViewModel
import app.core.ActionPortfolioViewModel as TaggedHandler
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.OpenOrdersContractModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import databinding.FragmentPortfoliosOpenOrdersBinding

/**
 * The portfolio screen's open orders page. It lists the open orders of the portfolio its arguments name
 * ([newInstance]) through OpenOrdersAdapter and OpenOrdersViewModel; a row opens its coin's details.
 */
class PortfoliosOpenOrdersFragment : Hilt_PortfoliosOpenOrdersFragment<FragmentPortfoliosOpenOrdersBinding>() {

    val viewModel: OpenOrdersViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OpenOrdersViewModel(TaggedHandler(0, Gson(), null), DispatcherProvider(), UserSettings.get()) as T
        })[OpenOrdersViewModel::class.java]
    }

    /** The list's adapter, made by the action kind 0 (row taps go to the view model's kind 20). */
    val adapter: OpenOrdersAdapter by lazy { PortfoliosOpenOrdersAction(this, 0).invoke() as OpenOrdersAdapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.rvOpenOrders.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvOpenOrders.adapter = adapter
        viewModel.openOrdersLiveData.observe(viewLifecycleOwner) { PortfoliosOpenOrdersConsumer(this, 0).invoke(it) }
        viewModel.emptyLiveData.observe(viewLifecycleOwner) { PortfoliosOpenOrdersConsumer(this, 1).invoke(it) }
        viewModel.coinIdLiveData.observe(viewLifecycleOwner) { PortfoliosOpenOrdersConsumer(this, 2).invoke(it) }
        // The action kind 2: reads the arguments, shows placeholders and loads the orders
        PortfoliosOpenOrdersAction(this, 2).invoke()
    }

    /** While a new portfolio's orders load, the previous answer's empty state is not shown. */
    fun updateViewState() {
        if (viewModel.isLoading) binding?.layoutPortfolioOpenOrdersEmpty?.visibility = View.GONE
    }

    companion object {
        const val KEY_OPEN_ORDERS_DATA_MODEL = "key_open_orders_data_model"

        fun newInstance(portfolioId: String?, selectionType: PortfolioSelectionType) = PortfoliosOpenOrdersFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_OPEN_ORDERS_DATA_MODEL, OpenOrdersContractModel(portfolioId, selectionType)) }
        }
    }
}
