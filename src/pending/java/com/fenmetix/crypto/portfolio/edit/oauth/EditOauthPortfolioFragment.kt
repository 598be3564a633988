package com.fenmetix.crypto.portfolio.edit.oauth

import analytics.setClickListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.e0_2
import androidx.lifecycle.viewModelScope
import authresults.OauthResultCallback
import app.ui.binding.EditOauthPortfolioBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sheet.ListingSheet
import oauthedit.OauthBindingInflater
import oauthedit.OauthCallback
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequest
import portfolio.edit.LoadConnectionPortfolio
import viewmodel2.ObserverRunnable

/**
 * Edits an OAuth-connected portfolio. Editing sends only the basic fields, and re-authentication
 * is started from actionAuthenticate.
 */
class EditOauthPortfolioFragment :
    Hilt_EditOauthPortfolioFragment<EditOauthPortfolioBinding, ListingSheet>(
        OauthBindingInflater
    ) {
    // region Fields
    lateinit var authLauncher: ActivityResultLauncher<Intent>
    // endregion

    // region Override Methods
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the fragment is started. Reading authLauncher before this
        // point throws UninitializedPropertyAccessException.
        authLauncher = registerForActivityResult(
            e0_2(4),
            OauthResultCallback(this, 2)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewModel.viewModelScope
        viewModel.startLoading()
        // Loading starts before the launch. Failures in LoadConnectionPortfolio go to the view
        // model's exception handler on the main dispatcher.
        scope.launch(
            context = Dispatchers.Main + viewModel.exceptionHandler,
            block = LoadConnectionPortfolio(viewModel, null)
        )
    }

    override fun onPostSetup() {
        binding.epivPortfolioTitle.bindName()
        binding.epivEditPortfolioTotalCost.bindTotalCost()
        binding.switchCalculateOnTotal.bindShowOnTotal(binding.dividerCalculateOnTotal)
        // Setup callbacks
        binding.actionAuthenticate.setClickListener(
            OauthCallback(this, 1)
        )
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
