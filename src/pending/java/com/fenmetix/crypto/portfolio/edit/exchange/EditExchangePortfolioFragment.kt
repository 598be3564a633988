package com.fenmetix.crypto.portfolio.edit.exchange

import android.os.Bundle
import android.view.View
import androidx.fragment.app.e0_2
import androidx.lifecycle.viewModelScope
import app.ui.binding.EditExchangePortfolioBinding
import app.callbacks2.FragmentCallback
import app.dispatch4.TaskDispatcher
import portfolio.edit.exchange.EditExchangeCallback
import portfolio.edit.exchange.EditExchangePortfolioViewModel
import portfolio.edit.exchange.ExchangeBindingInflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coindetails.holdings.ObserverAdapter
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequest
import portfolio.edit.LoadConnectionPortfolio
import toasts.ToastUtils
import widgets.ConnectionInputField

/**
 * Edits an exchange-connected portfolio. Besides name, total cost and the show-on-total flag, the
 * request carries one value per connection input field.
 */
open class EditExchangePortfolioFragment :
    Hilt_EditExchangePortfolioFragment<EditExchangePortfolioBinding, EditExchangePortfolioViewModel>(
        ExchangeBindingInflater.INFLATER
    ) {
    // region Fields
    val importLauncher =
        registerForActivityResult(e0_2(4), TaskDispatcher(this, 12))
    // endregion

    // region Abstract Methods
    override fun onPreSetup() {
        // Gather connections
        val additionalInfo = HashMap<String, String>()
        // Every child of layoutConnection is cast to ConnectionInputField, so any other view type
        // placed there throws.
        for (i in 0 until binding.layoutConnection.childCount) {
            val connection = binding.layoutConnection.getChildAt(i) as ConnectionInputField
            val connectionValue = connection.text.toString()
            // A single empty field shows a toast and aborts the whole submit. Nothing is sent, and
            // values already collected are dropped.
            if (connectionValue.isEmpty()) {
                ToastUtils.showToast(
                    binding.layoutConnection.context,
                    2132019227
                )
                return
            }
            val connectionKey = connection.getKey()
            // A field without a key is still checked for emptiness but is left out of
            // additionalInfo. If two fields share a key, the later one wins.
            connectionKey?.let {
                additionalInfo[connectionKey] = connectionValue
            }
        }
        // Edit request
        val name = binding.epivPortfolioTitle.text.toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.text.toString().toLocalizedDouble()
        // The switch is inverted: a checked switch sends showOnTotal = false.
        val showOnTotal = !binding.switchCalculateOnTotal.isChecked
        val request = EditPortfolioRequest(
            viewModel.portfolio.id,
            name,
            totalCost,
            viewModel.currencySettings.currencySymbol,
            showOnTotal,
            additionalInfo = additionalInfo
        )
        viewModel.submitEditRequest(request)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewModel.viewModelScope
        // Loading starts before the launch. Failures in LoadConnectionPortfolio go to the view
        // model's exception handler on the main dispatcher.
        viewModel.startLoading()
        scope.launch(
            context = Dispatchers.Main + viewModel.exceptionHandler,
            block = LoadConnectionPortfolio(viewModel, null)
        )
    }

    override fun onPostSetup() {
        binding.epivPortfolioTitle.bindName()
        binding.epivEditPortfolioTotalCost.bindTotalCost()
        binding.switchCalculateOnTotal.bindShowOnTotal(binding.dividerCalculateOnTotal)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Connections
        viewModel.connectionsLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(EditExchangeCallback(this, 0), 24)
        )
        // Result
        viewModel.resultLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(FragmentCallback(26, this, viewModel), 24)
        )
        // Portfolio
        viewModel.portfolioLiveDataPublic.observe(
            viewLifecycleOwner,
            ObserverAdapter(EditExchangeCallback(this, 1), 24)
        )
    }
    // endregion
}
