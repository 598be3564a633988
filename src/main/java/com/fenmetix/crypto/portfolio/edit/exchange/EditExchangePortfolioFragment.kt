package com.fenmetix.crypto.portfolio.edit.exchange

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import app.ui.binding.EditExchangePortfolioBinding
import app.ui.chart.ConnectionInputField
import app.dispatch4.TaskDispatcher
import app.coindetails.holdings.ObserverAdapter
import com.fenmetix.crypto.R
import portfolio.edit.exchange.EditExchangeCallback
import portfolio.edit.exchange.EditExchangePortfolioViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequestDTO as EditPortfolioRequest
import portfolio.edit.loadConnectionPortfolio

/**
 * Edits an exchange-connected portfolio. Besides name, total cost and the show-on-total flag, the
 * request carries one value per connection input field.
 */
open class EditExchangePortfolioFragment :
    Hilt_EditExchangePortfolioFragment<EditExchangePortfolioBinding, EditExchangePortfolioViewModel>() {
    // region Fields
    // TaskDispatcher kind 12: a scanned QR goes to the connection's QR route, whose key map QrConnectCallback lays over
    // the fields (connectionsLiveData, EditExchangeCallback 0).
    val importLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 12))
    // endregion

    // region Abstract Methods
    override fun onPreSetup() {
        // Gather connections
        val additionalInfo = HashMap<String, String>()
        // Every child of layoutConnection is cast to ConnectionInputField, so any other view type
        // placed there throws.
        for (i in 0 until binding.layoutConnectionFields.childCount) {
            val connection = binding.layoutConnectionFields.getChildAt(i) as ConnectionInputField
            val connectionValue = connection.text.toString()
            // A single empty field shows a toast and aborts the whole submit. Nothing is sent, and
            // values already collected are dropped.
            if (connectionValue.isEmpty()) {
                android.widget.Toast.makeText(binding.layoutConnectionFields.context, R.string.edit_exchange_fill_every_field,
                    android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            val connectionKey: String? = connection.key
            // A field without a key is still checked for emptiness but is left out of
            // additionalInfo. If two fields share a key, the later one wins.
            connectionKey?.let {
                additionalInfo[connectionKey] = connectionValue
            }
        }
        // Edit request
        val name = binding.epivPortfolioTitle.getText().toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.getText().toString().toLocalizedDouble()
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
        // Loading starts before the launch. Failures in loadConnectionPortfolio go to the view
        // model's exception handler on the main dispatcher; before the portfolio has arrived it does
        // nothing, and the view model's onReset loads it then.
        viewModel.showLoading()
        scope.launch(context = Dispatchers.Main + viewModel.exceptionHandler) {
            viewModel.loadConnectionPortfolio()
        }
    }

    override fun onPostSetup() {
        bindName(binding.epivPortfolioTitle)
        bindTotalCost(binding.epivEditPortfolioTotalCost)
        bindShowOnTotal(binding.switchCalculateOnTotal, binding.dividerCalculateOnTotal)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Connections
        val viewModel = viewModel as EditExchangePortfolioViewModel
        viewModel.connectionsLiveData.observe(viewLifecycleOwner, ObserverAdapter(EditExchangeCallback(this, 0), 24))
        // Result: FragmentCallback kind 26: the scanned text goes to the field whose QR button was tapped.
        viewModel.resultLiveData.observe(viewLifecycleOwner, ObserverAdapter(app.callbacks2.FragmentCallback(26, this, viewModel), 24))
        // Portfolio
        viewModel.portfolioLiveDataPublic.observe(viewLifecycleOwner, ObserverAdapter(EditExchangeCallback(this, 1), 24))
    }
    // endregion
}
