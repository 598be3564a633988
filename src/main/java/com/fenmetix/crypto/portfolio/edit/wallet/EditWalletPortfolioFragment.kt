package com.fenmetix.crypto.portfolio.edit.wallet

import app.callback.UiActionHandler
import app.ui.binding.FragmentEditWalletPortfolioBinding
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequestDTO
import portfolio.edit.binding.EditWalletPortfolioBindingInflater
import ui.portfolio.SettingsFragment

/**
 * A tracked wallet's name, its address (shown, copied by the icon), the total cost, whether it counts in the total and
 * whether its transactions are notified (turned on without notification permission, the switch goes back off and the
 * permission screen opens: UiActionHandler kind 13).
 */
class EditWalletPortfolioFragment :
    BaseEditPortfolioFragment<FragmentEditWalletPortfolioBinding, SettingsFragment>(
        SettingsFragment::class.java, EditWalletPortfolioBindingInflater.INSTANCE
    ) {

    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.getText().toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.getText().toString().toLocalizedDouble()
        // As in the manual form: a checked switch counts the wallet in the total.
        val showOnTotal = !binding.switchCalculateOnTotal.isChecked
        val request = EditPortfolioRequestDTO(
            viewModel.portfolio.id,
            name,
            totalCost,
            viewModel.currencySettings.currencySymbol,
            showOnTotal,
            transactionNotificationsEnabled = binding.switchTransactionNotifications.isChecked
                .takeIf { viewModel.portfolio.transactionNotificationAvailable }
        )
        viewModel.submitEditRequest(request)
    }

    override fun onPostSetup() {
        bindName(binding.epivPortfolioTitle)
        bindWalletAddress(binding.epivWalletAddress)
        bindTotalCost(binding.epivEditPortfolioTotalCost)
        bindShowOnTotal(binding.switchCalculateOnTotal, binding.dividerCalculateOnTotal)
        val notifications = viewModel.portfolio.transactionNotificationAvailable
        binding.switchTransactionNotifications.visibility = if (notifications) android.view.View.VISIBLE else android.view.View.GONE
        binding.dividerTransactionNotifications.visibility = binding.switchTransactionNotifications.visibility
        binding.switchTransactionNotifications.isChecked = viewModel.portfolio.transactionNotification
        // Turning it on without notification permission reverts it and asks for the permission (UiActionHandler kind 13).
        binding.switchTransactionNotifications.setOnCheckedChangeListener { _, checked ->
            UiActionHandler(13, this, binding.switchTransactionNotifications).invoke(checked)
        }
    }
}
