/*
 * Builds the export sheet's view model by hand in onCreate, gives it the portfolio id from the
 * arguments and registers the document-picker callback before any view exists. onViewCreated then
 * connects the two option rows and two LiveData observers through ExportDataActions, each with its
 * own kind number. The save step reads csvResult at the moment the picker answers, so the CSV has
 * to be in that LiveData by then. showProgress keeps at most one progress dialog in
 * childFragmentManager, tracked by progressDialog.
 */
package com.fenmetix.crypto.home.more.settings.export_csv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.base.ProgressDialogFragment
import com.google.gson.Gson
import databinding.FragmentExportDataBinding
import exportcsv.ExportDataActions
import exportcsv.ExportDataBindingInflater
import exportcsv.ExportDataViewModel

/**
 * Settings > Export data: a sheet with the two exports (balances, transactions) of the portfolio in
 * "extra_key_portfolio_id" (all when absent). The server's CSV is saved where the user picks
 * ([createDocumentLauncher]); a progress dialog shows while it loads.
 */
class ExportDataFragment : BaseBottomSheetFragment<FragmentExportDataBinding>(ExportDataBindingInflater) {

    lateinit var viewModel: ExportDataViewModel
    lateinit var createDocumentLauncher: ActivityResultLauncher<Intent>
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider keeps one ExportDataViewModel per fragment store, so create runs only when
        // none is stored yet; one Gson instance is shared by PortfolioCache and DataSource.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val gson = Gson()
                val app = requireActivity().application
                return ExportDataViewModel(PortfolioCache(gson, PortfolioMapper(), DataSource(app, gson)), DispatcherProvider()) as T
            }
        })[ExportDataViewModel::class.java]
        // This runs on every onCreate, so a recreated fragment applies the argument again to the
        // retained view model.
        viewModel.portfolioId = arguments?.getString("extra_key_portfolio_id")
        // The picked document receives the CSV the last export answered.
        createDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            // Only the pair's second element is written; a null value or a null second element
            // means nothing to save.
            val csv = viewModel.csvResult.value?.second
            // A cancelled pick, a missing Uri or no CSV yet writes nothing and leaves the sheet
            // open.
            if (result.resultCode == Activity.RESULT_OK && uri != null && csv != null) {
                // toByteArray encodes as UTF-8, and use closes the stream even if write throws. If
                // openOutputStream returns null, nothing is written but the sheet still closes.
                requireContext().contentResolver.openOutputStream(uri)?.use { it.write(csv.toByteArray()) }
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two rows differ only in the kind number given to ExportDataActions (2 here, 3
        // below); both call invoke with null.
        binding.transactionsTypeView.setOnClickListener { ExportDataActions(this, 2).invoke(null) }
        binding.balancesTypeView.setOnClickListener { ExportDataActions(this, 3).invoke(null) }
        // Observing with viewLifecycleOwner detaches these observers in onDestroyView, so a
        // rebuilt view does not stack duplicates.
        viewModel.csvResult.observe(viewLifecycleOwner, ExportDataActions(this, 0)::invoke)
        viewModel.loading.observe(viewLifecycleOwner, ExportDataActions(this, 1)::invoke)
    }

    /**
     * Repeated show calls reuse the open dialog instead of adding another.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog == null) progressDialog = ProgressDialogFragment().also { it.show(childFragmentManager, "progress") }
        } else {
            // dismissAllowingStateLoss still hides the dialog after state is saved; clearing the
            // field lets the next show create a fresh one.
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
    }
}
