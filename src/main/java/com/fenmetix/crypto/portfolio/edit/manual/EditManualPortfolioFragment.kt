/*
 * Edits a manually kept portfolio: onPostSetup binds the title, total cost and show-on-total
 * views, and onPreSetup reads them back into a request with no connection info or files and hands
 * it to the view model.
 */
package com.fenmetix.crypto.portfolio.edit.manual

import app.ui.binding.EditManualPortfolioBinding
import ui.portfolio.SettingsFragment
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequestDTO as EditPortfolioRequest

class EditManualPortfolioFragment :
    Hilt_EditManualPortfolioFragment<EditManualPortfolioBinding, SettingsFragment>() {
    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.getText().toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.getText().toString().toLocalizedDouble()
        // Inverted: a checked switch sends false.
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
        bindName(binding.epivPortfolioTitle)
        bindTotalCost(binding.epivEditPortfolioTotalCost)
        bindShowOnTotal(binding.switchCalculateOnTotal, binding.dividerCalculateOnTotal)
    }
}
