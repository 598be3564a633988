package com.fenmetix.crypto.cyderix

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEvent
import app.mapping.CreateOrEditAlertModelMapper
import app.taxreport.CydeRixActionHandler
import app.taxreport.CydeRixClickListener
import app.taxreport.CydeRixLazyProvider
import app.taxreport.CydeRixViewModel
import app.ui.binding.FragmentDialogCydeRixBinding
import cyderix.ui.ReportTaxAdapter
import kotlinx.coroutines.launch

/**
 * The tax report sheet: the account's portfolios with a box each and a select-all box; "Make the report" sends
 * the checked ones and opens the report's link; with no portfolio, its empty view connects one. Its Hilt base, view
 * model, handlers (CydeRixActionHandler's fields 0-4 and its list case, CydeRixClickListener's fields 0-2,
 * CydeRixLazyProvider), binding inflater and adapter act on it.
 */
class CydeRixBottomSheetFragment : Hilt_CydeRixBottomSheetFragment<FragmentDialogCydeRixBinding>() {

    private val model: CydeRixViewModel by viewModels()

    /** The portfolio rows; a row's box goes to CydeRixActionHandler's toggle (field 4). */
    internal val adapter: ReportTaxAdapter by lazy { CydeRixLazyProvider(this, 0).invoke() as ReportTaxAdapter }

    /** A portfolio connected from the empty view reloads the list. */
    lateinit var connectPortfolioLauncher: ActivityResultLauncher<android.content.Intent>

    fun viewModel(): CydeRixViewModel = model


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the result handler (EventDispatcher kind 21): the sheet reloads after any result
        connectPortfolioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.dispatch.EventDispatcher(this, 21))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.portfoliosList.layoutManager = LinearLayoutManager(requireContext())
        binding.portfoliosList.adapter = adapter
        binding.selectAllImage.setOnClickListener(CydeRixClickListener(this, 0))
        binding.emptyView.saveBtn.setOnClickListener(CydeRixClickListener(this, 1))
        binding.submitButton.setOnClickListener(CydeRixClickListener(this, 2))
        val vm = model
        vm.portfoliosLiveData.observe(viewLifecycleOwner) { CydeRixActionHandler(this, 5).invoke(it) }
        vm.checkStateLiveData.observe(viewLifecycleOwner) { CydeRixActionHandler(this, 1).invoke(it) }
        vm.mediator.observe(viewLifecycleOwner) { CydeRixActionHandler(this, 2).invoke(it) }
        vm.reportResultLiveData.observe(viewLifecycleOwner) { url -> if (url is String) CydeRixActionHandler(this, 3).invoke(url) }
        vm.loading.observe(viewLifecycleOwner) { binding.progressView.isVisible = it == true }
        vm.state.observe(viewLifecycleOwner) { e ->
            val message = (e as? AnalyticsEvent)?.content as? String
            if (message != null) CydeRixActionHandler(this, 0).invoke(message)
        }
        refreshCanSubmit()
    }

    /** Shows the list, or hides it (CydeRixActionHandler's list case). */
    fun setContentVisible(visible: Boolean) {
        binding.contentGroup.isVisible = visible
    }

    fun reload() {
        lifecycleScope.launch {
            runCatching { CreateOrEditAlertModelMapper().loadPortfolios(model.checkStateLiveData.value ?: report.tax.model.CheckState.CHECKED) }
                .onSuccess { model.portfoliosLiveData.value = it }
            refreshCanSubmit()
        }
    }

    /** Whether a report can be made now (the stand-in: once the account has a transaction). */
    private fun refreshCanSubmit() {
        lifecycleScope.launch {
            model.canSubmitLiveData.value = runCatching { CreateOrEditAlertModelMapper().isTaxEnabled() }.getOrDefault(false)
        }
    }
}
