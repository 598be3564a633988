/*
 * Lists a user's portfolios or watchlists for managing limits, and reads which of the two from the
 * selection type in its arguments. On view creation it attaches observers to three view-model
 * streams and then starts loading. The loaded list decides whether the empty stub or the list
 * shows, and it is passed back into the view model. The limit id sets the title, and each
 * selection change rebuilds the rows from the view model's current filter. A local factory builds
 * the view model and wires its cache and data source by hand, with one shared Gson instance.
 */
package com.fenmetix.crypto.billing.manage_portfolios.fragment

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import extensions.getFragmentDpToPixels
import app.analytics.launchOnLifecycle
import app.callbacks2.FragmentCallback
import app.dispatch4.TaskDispatcher
import app.coins.ui.ManagePortfoliosAdapter
import app.portfolio.limit.ManagePortfoliosViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import app.mapper.PortfolioMapper
import app.data.DataSource
import app.portfolio4.limits.ManagePortfoliosCallback
import app.ui.binding.FragmentManagePortfoliosLimitsBinding
import com.fenmetix.crypto.base.currencyIdentifierToText
import com.fenmetix.crypto.R
import app.compat.IntentBundleHelper
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.gson.Gson
import portfolio.ManagePortfolioModel

class ManagePortfoliosFragment : Hilt_ManagePortfoliosFragment<FragmentManagePortfoliosLimitsBinding>() {

    /**
     * Set in onCreate, since result registration must happen before the fragment is started. Only
     * this class can assign it.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /**
     * The factory lambda runs on first access, so viewModel must not be read before the fragment
     * is attached to an activity.
     */
    val viewModel by viewModels<ManagePortfoliosViewModel> { Factory(requireActivity().application) }

    var adapter: ManagePortfoliosAdapter? = null

    var searchView: CSSearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The voice search's answer goes into the search row (TaskDispatcher's last kind).
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 23)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden and the reference dropped when the view goes, so the fragment
        // does not hold on to the destroyed search bar.
        searchView?.hideKeyboard()
        searchView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments, or a value that is not a PortfolioSelectionType, both give
        // MY_PORTFOLIOS.
        viewModel.selectedType = arguments?.let {
            val type: Any? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                IntentBundleHelper.getPortfolioSelectionType(it)
            } else {
                it.getParcelable("extra_key_portfolio_selection_type")
            }
            type as? PortfolioSelectionType
        } ?: PortfolioSelectionType.MY_PORTFOLIOS

        binding.run {
            rvPortfolios.addItemDecoration(
                StatsItemDecoration(
                    orientation = Orientation.VERTICAL,
                    spacing = getFragmentDpToPixels(12)
                )
            )
            // This tells the list that item changes never alter its own size, so such changes skip
            // a full relayout of the list.
            rvPortfolios.setHasFixedSize(true)

            // Rows: ManagePortfoliosCallback 0 asks to delete a portfolio; 1 wires the search row.
            adapter = ManagePortfoliosAdapter(
                ManagePortfoliosCallback(this@ManagePortfoliosFragment, 0),
                ManagePortfoliosCallback(this@ManagePortfoliosFragment, 1)
            )
            rvPortfolios.adapter = adapter

            viewModel.portfolios.observe(viewLifecycleOwner) {
                renderData(it)
            }
            viewModel.limitsLiveData.observe(viewLifecycleOwner) {
                renderLimitType(it)
            }
            viewModel.selectedLiveData.observe(viewLifecycleOwner) {
                renderItems()
            }

            // The load starts only after all three observers are attached, so its results reach
            // renderData, renderLimitType and renderItems.
            this@ManagePortfoliosFragment.launchOnLifecycle {
                viewModel.loadPortfolios()
            }
        }
    }

    private fun renderData(portfolios: List<ManagePortfolioModel>?) {
        binding.run {
            // Null and empty lists are treated alike: the stub and description show and the list
            // hides. Either value is still passed to setDataSet.
            val isEmpty = portfolios.isNullOrEmpty()
            ivStub.isVisible = isEmpty
            tvNoDataDescription.isVisible = isEmpty
            rvPortfolios.isVisible = !isEmpty
            viewModel.setDataSet(portfolios)
        }
    }

    private fun renderItems() {
        val appliedFilter = viewModel.formType
        val data = viewModel.getData(appliedFilter)
        // The search row above the rows, the list's update and RESULT_OK after a deletion:
        // FragmentCallback (its last kind).
        FragmentCallback(29, viewModel, this)(data)
    }

    private fun renderLimitType(id: String) {
        binding.run {
            val title = getString(R.string.manage_portfolios_subtitle)
            // The converted currency text is appended straight after the subtitle, with no
            // separator added here.
            tvTitle.text = title + currencyIdentifierToText(id)
        }
    }

    /**
     * The requested class is ignored and a ManagePortfoliosViewModel is always returned, so this
     * factory suits only that type.
     */
    private class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // One Gson instance is shared by the view model, the cache and its data source.
            val gson = Gson()
            return ManagePortfoliosViewModel(
                application, DispatcherProvider(), gson, PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
            ) as T
        }
    }
}
