/*
 * Edits a portfolio built from imported files: it lists the portfolio's files, lets the user pick
 * another through the system chooser, and submits a request carrying the name, total cost,
 * show-on-total flag and the files' ids. onViewCreated shows loading and starts a load only if the
 * portfolio is already set, and onPostSetup binds the fields, wires the click listeners and calls
 * refreshCsvs. Both loads go through the one csvLoad job, each cancelling the one before. The list
 * arrives through items, and messages through eventLiveData, each shown once as a toast.
 */
package com.fenmetix.crypto.portfolio.edit.exchange.csv

import app.analytics.AnalyticsEvent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.TaskDispatcher
import app.ui.binding.FragmentEditCsvPortfolioBinding
import app.onboarding.adapter.OnboardingPagesAdapter as CsvFileAdapter
import com.fenmetix.crypto.R
import extensions.setClickAction
import portfolio.edit.csv.CsvClickListener
import portfolio.edit.csv.CsvFragmentAction
import portfolio.edit.csv.CsvListUpdater
import portfolio.edit.csv.EditPortfolioViewModel
import portfolio.edit.csv.LoadPortfoliosCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import launchers.ActivityResults
import app.coindetails.holdings.ObserverAdapter
import parsing.toLocalizedDouble
import portfolio.edit.EditPortfolioRequestDTO as EditPortfolioRequest

class EditCsvPortfolioFragment :
    Hilt_EditCsvPortfolioFragment<FragmentEditCsvPortfolioBinding, EditPortfolioViewModel>() {
    // region Fields
    val csvListAdapter by lazy { CsvFragmentAction(this, 0).invoke() as CsvFileAdapter }

    val resultLauncher = ActivityResults.register(this, CsvFragmentAction(this, 1))

    /** The picked file (TaskDispatcher kind 17). */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 17))

    /**
     * Casts the shared viewModel on each read, so it throws if the bound view model is of another
     * type.
     */
    private val csvViewModel get() = viewModel as EditPortfolioViewModel
    // endregion

    // region Override Methods
    override fun onPreSetup() {
        val name = binding.epivPortfolioTitle.getText().toString().trim()
        val totalCost = binding.epivEditPortfolioTotalCost.getText().toString().toLocalizedDouble()
        // Inverted: a checked switch sends false.
        val showOnTotal = !binding.switchCalculateOnTotal.isChecked
        // The view model's current list, read at submit time, so it holds whatever the last load
        // produced.
        val attachIds = csvViewModel.itemList
        // At least one file must have been imported without an error
        if (attachIds.any { it.errorMessage == null }) {
            // Every listed file's id goes into attachIds, including files that carry an error
            // message; the check above only needs one without.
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
            // Reached when the list is empty or every file has an error; the event is shown as a
            // toast by the observer in observeViewModel.
            csvViewModel.eventLiveData.value = AnalyticsEvent(csvViewModel.stringResource.getString(R.string.edit_csv_no_file_read))
        }
    }

    fun openFilePicker() {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is offered; the openable category limits the picker to content that can be
        // opened as a stream.
        chooseFile.type = "*/*"
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // The chooser gets an empty title. If no activity can handle it, the exception is
            // swallowed and the user sees nothing.
            filePickerLauncher.launch(Intent.createChooser(chooseFile, ""))
        } catch (e: ActivityNotFoundException) {
            // No activity can handle the picker; ignore
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewModel.viewModelScope
        viewModel.showLoading()
        // Cancels a load left from an earlier view, so two loads never append to the list at once.
        csvLoad?.cancel()
        csvLoad = scope.launch(context = Dispatchers.Main + viewModel.exceptionHandler) {
            // before the portfolio has arrived there is nothing to list; onPostSetup loads it then
            if (viewModel.isPortfolioSet()) LoadPortfoliosCoroutine(csvViewModel).run()
        }
    }

    override fun onPostSetup() {
        // Setup fields
        binding.recyclerViewCsvList.layoutManager = LinearLayoutManager(requireContext())
        // The layout manager is set first, so the list can lay out as soon as it has an adapter.
        binding.recyclerViewCsvList.adapter = csvListAdapter
        bindName(binding.epivPortfolioTitle)
        bindTotalCost(binding.epivEditPortfolioTotalCost)
        bindShowOnTotal(binding.switchCalculateOnTotal, binding.dividerCalculateOnTotal)
        // Setup callbacks
        binding.textCsvListTitle.setClickAction(CsvClickListener(binding, this, 0))
        binding.buttonImportCsv.setClickAction(CsvClickListener(binding, this, 1))
        // Loads the files once the portfolio is bound; refreshCsvs returns at once if it is still
        // unset.
        refreshCsvs()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Items
        @Suppress("UNCHECKED_CAST")
        csvViewModel.items.observe(viewLifecycleOwner, ObserverAdapter(CsvListUpdater(this, 0) as (Any?) -> Unit, 28))
        // LiveData hands the last event to each new observer, so getAndSet(true) keeps one event
        // from toasting again after the view is recreated.
        csvViewModel.eventLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.handled.getAndSet(true)) android.widget.Toast.makeText(requireContext(), event.content.toString(), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    // endregion

    /** The files' load under way: a new one replaces it, so two loads never both append to the list. */
    private var csvLoad: Job? = null

    /** Lists the portfolio's imported files again (CsvFragmentAction). */
    fun refreshCsvs() {
        if (!viewModel.isPortfolioSet()) return
        csvLoad?.cancel()
        csvLoad = viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { LoadPortfoliosCoroutine(csvViewModel).run() }
    }
}
