package com.fenmetix.crypto.portfolio.edit.exchange.csv

import app.analytics.AnalyticsEvent
import analytics.setClickListener
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.e0_2
import androidx.lifecycle.viewModelScope
import app.ui.binding.FragmentEditCsvPortfolioBinding
import portfolio.edit.csv.CsvBindingInflater
import portfolio.edit.csv.CsvClickListener
import portfolio.edit.csv.CsvFragmentAction
import portfolio.edit.csv.CsvListUpdater
import csvedit.EditPortfolioViewModel
import portfolio.edit.csv.LoadPortfoliosCoroutine
import app.dispatch4.TaskDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launchers.ActivityResults
import app.coindetails.holdings.ObserverAdapter
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequest

/**
 * Edits a CSV-backed portfolio. The request carries the ids of the imported files instead of
 * connection values.
 */
class EditCsvPortfolioFragment :
    Hilt_EditCsvPortfolioFragment<FragmentEditCsvPortfolioBinding, EditPortfolioViewModel>(
        CsvBindingInflater
    ) {
    // region Fields
    private val csvListAdapter by lazy(CsvFragmentAction(this, 0))

    val resultLauncher = ActivityResults.register(this, CsvFragmentAction(this, 1))

    val filePickerLauncher = registerForActivityResult(
        e0_2(4),
        TaskDispatcher(this, 17)
    )
    // endregion

    // region Override Methods
    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.text.toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.text.toString().toLocalizedDouble()
        // Inverted: a checked switch sends showOnTotal = false.
        val showOnTotal = !binding.switchCalculateOnTotal.isChecked
        val attachIds = viewModel.itemList
        // At least one file must have been imported without an error
        if (attachIds.any { it.errorMessage == null }) {
            val request = EditPortfolioRequest(
                viewModel.portfolio.id,
                name,
                totalCost,
                viewModel.currencySettings.currencySymbol,
                showOnTotal,
                attachIds = attachIds.map { it.id }
            )
            viewModel.submitEditRequest(request)
        } else {
            // Posts a localized message as an event instead of submitting.
            viewModel.eventLiveData.l(
                AnalyticsEvent(
                    viewModel.stringResource.getString(
                        2132017707
                    )
                )
            )
        }
    }

    fun openFilePicker() {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is offered. CATEGORY_OPENABLE limits results to content that can be opened
        // as a stream.
        chooseFile.type = "*/*"
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // If no app can handle the chooser, the exception is swallowed and the user gets no
            // feedback.
            filePickerLauncher.launch(Intent.createChooser(chooseFile, ""), null)
        } catch (e: ActivityNotFoundException) {
            // No activity can handle the picker; ignore
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewModel.viewModelScope
        // Loading starts before the launch. Failures in LoadPortfoliosCoroutine go to the view
        // model's exception handler on the main dispatcher.
        viewModel.startLoading()
        scope.launch(
            context = Dispatchers.Main + viewModel.exceptionHandler,
            block = LoadPortfoliosCoroutine(viewModel, null)
        )
    }

    override fun onPostSetup() {
        // Setup fields
        binding.recyclerViewCsvList.adapter = csvListAdapter
        binding.epivPortfolioTitle.bindName()
        binding.epivEditPortfolioTotalCost.bindTotalCost()
        binding.switchCalculateOnTotal.bindShowOnTotal(binding.dividerCalculateOnTotal)
        // Setup callbacks
        binding.textCsvListTitle.setClickListener(
            CsvClickListener(binding, this, 0)
        )
        binding.buttonImportCsv.setClickListener(
            CsvClickListener(binding, this, 1)
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Items
        viewModel.items.observe(
            viewLifecycleOwner,
            ObserverAdapter(CsvListUpdater(this, 0), 28)
        )
    }
    // endregion
}
