package com.fenmetix.crypto.portfolio.edit.manual

import app.ui.binding.EditManualPortfolioBinding
import ui.portfolio.PortfolioBindingInflater
import ui.portfolio.SettingsFragment
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequest

/**
 * Manual portfolios send only name, total cost and the show-on-total flag. There is no connection
 * or file data and no load on view creation.
 */
class EditManualPortfolioFragment :
    Hilt_EditManualPortfolioFragment<EditManualPortfolioBinding, SettingsFragment>(
        PortfolioBindingInflater.INFLATER
    ) {
    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.text.toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.text.toString().toLocalizedDouble()
        // Inverted: a checked switch sends showOnTotal = false.
        val showOnTotal = !binding.switchCalculateOnTotal.isChecked
        val request = EditPortfolioRequest(
            viewModel.portfolio.id,
            name,
            totalCost,
            viewModel.currencySettings.currencySymbol,
            showOnTotal
        )
        viewModel.submitEditRequest(request)
    }

    override fun onPostSetup() {
        binding.epivPortfolioTitle.bindName()
        binding.epivEditPortfolioTotalCost.bindTotalCost()
        binding.switchCalculateOnTotal.bindShowOnTotal(binding.dividerCalculateOnTotal)
    }
}
