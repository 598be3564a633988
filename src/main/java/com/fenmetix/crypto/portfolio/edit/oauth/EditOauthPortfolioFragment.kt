package com.fenmetix.crypto.portfolio.edit.oauth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import authresults.OauthResultCallback
import app.ui.binding.EditOauthPortfolioBinding
import extensions.setClickAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sheet.ListingSheet
import oauthedit.OauthCallback
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequestDTO as EditPortfolioRequest
import portfolio.edit.loadConnectionPortfolio
import viewmodel2.ObserverRunnable

/**
 * Edits an OAuth-connected portfolio. Editing sends only the basic fields, and re-authentication
 * is started from actionAuthenticate.
 */
class EditOauthPortfolioFragment :
    Hilt_EditOauthPortfolioFragment<EditOauthPortfolioBinding, ListingSheet>() {
    // region Fields
    lateinit var authLauncher: ActivityResultLauncher<Intent>
    // endregion

    // region Override Methods
    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.getText().toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.getText().toString().toLocalizedDouble()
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the fragment is started. Reading authLauncher before this
        // point throws UninitializedPropertyAccessException.
        authLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OauthResultCallback(this, 2)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewModel.viewModelScope
        viewModel.showLoading()
        // Loading starts before the launch. Failures in loadConnectionPortfolio go to the view
        // model's exception handler on the main dispatcher; before the portfolio has arrived it
        // does nothing and runs again once the portfolio is bound (onPostSetup).
        scope.launch(context = Dispatchers.Main + viewModel.exceptionHandler) {
            viewModel.loadConnectionPortfolio()
        }
    }

    override fun onPostSetup() {
        bindName(binding.epivPortfolioTitle)
        bindTotalCost(binding.epivEditPortfolioTotalCost)
        bindShowOnTotal(binding.switchCalculateOnTotal, binding.dividerCalculateOnTotal)
        // Setup callbacks
        binding.actionAuthenticate.setClickAction(OauthCallback(this, 1)::onClick)
        // The portfolio is bound now, so its connection loads (ListingSheet has no onReset of its own)
        if (viewModel.connectionPortfolio == null) {
            viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { viewModel.loadConnectionPortfolio() }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Portfolio
        viewModel.portfolioLiveDataPublic.observe(
            viewLifecycleOwner,
            ObserverRunnable(OauthCallback(this, 0), 9)
        )
    }
    // endregion
}
