package com.fenmetix.crypto.billing.manage_portfolios.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.e0_2
import androidx.fragment.app.viewModels
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import app.analytics.getFragmentDpToPixels
import app.analytics.launchOnLifecycle
import app.coins.ui.ManagePortfoliosAdapter
import app.compat.IntentBundleHelper
import app.portfolio.limit.ManagePortfoliosViewModel
import app.ui.binding.ManagePortfoliosBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.search_bar.CSSearchView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ManagePortfoliosFragment : BaseBillingMenuFragment<ManagePortfoliosBinding>(ManagePortfoliosBinding::inflate) {

    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set

    private val viewModel by viewModels<ManagePortfoliosViewModel>()

    var adapter: ManagePortfoliosAdapter? = null

    var searchView: CSSearchView? = null

    /**
     * Registration happens in onCreate because activity-result launchers must be registered before
     * the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLauncher = registerForActivityResult(
            e0_2(4)
        ) {}
    }

    /**
     * The search view is released with the view so it does not outlive the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        searchView?.n()
        searchView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or a value of another type fall back to MY_PORTFOLIOS.
        viewModel.selectedType = arguments?.let {
            // Above Tiramisu the value is read through the helper; older versions use the untyped
            // getParcelable.
            val type: Any? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                IntentBundleHelper.getPortfolioSelectionType(it)
            } else {
                it.getParcelable("extra_key_portfolio_selection_type")
            }
            type as? PortfolioSelectionType
        } ?: PortfolioSelectionType.MY_PORTFOLIOS

        binding.run {
            recyclerView.addItemDecoration(
                StatsItemDecoration(
                    orientation = Orientation.VERTICAL,
                    itemSpace = getFragmentDpToPixels(12)
                )
            )
            // The list's own size does not change with its contents, so adapter updates skip a
            // relayout.
            recyclerView.setHasFixedSize(true)

            adapter = ManagePortfoliosAdapter(
                { model, selected -> viewModel.togglePortfolio(model, selected) },
                { model -> viewModel.selectPortfolio(model) }
            )
            recyclerView.adapter = adapter

            // Observers are registered before loading starts. Portfolios only feed the view
            // model's data set; the visible list is rebuilt when the selection changes.
            viewModel.portfolios.observe(viewLifecycleOwner) {
                renderData(it)
            }
            viewModel.limitsLiveData.observe(viewLifecycleOwner) {
                renderLimitType(it)
            }
            viewModel.selectedLiveData.observe(viewLifecycleOwner) {
                renderItems()
            }

            this@ManagePortfoliosFragment.launchOnLifecycle {
                viewModel.loadPortfolios()
            }
        }
    }

    /**
     * A null or empty list shows the stub and hides the list, but it is still passed to the view
     * model.
     */
    private fun renderData(portfolios: List<ManagePortfolioModel>?) {
        binding.run {
            val isEmpty = portfolios.isNullOrEmpty()
            ivStub.isVisible = isEmpty
            tvNoDataDescription.isVisible = isEmpty
            recyclerView.isVisible = !isEmpty
            viewModel.setDataSet(portfolios)
        }
    }

    /**
     * The list is rebuilt from the view model's current formType on every selection change.
     */
    private fun renderItems() {
        val appliedFilter = viewModel.formType
        val data = viewModel.getData(appliedFilter)
        adapter?.submitList(data)
    }

    private fun renderLimitType(id: String) {
        binding.run {
            val title = getString(R.string.manage_portfolios_subtitle)
            // The subtitle and the limit text are joined with no separator, so any spacing must
            // come from the string resource.
            tvTitle.text = title + currencyIdentifierToText(id)
        }
    }
}
