/*
 * Shows portfolio discover groups in a recycler list, driven by a contract model kept in the
 * fragment arguments. setDiscoverModel writes that model into the arguments, and loadArguments
 * copies its three fields onto the view model. The view model is created in onCreate;
 * onViewCreated then reads the arguments, observes selection, sections and loading, and starts the
 * first load. reload repeats the read and the load, without highlighting.
 */
package com.fenmetix.crypto.discover.fragment

import discover.adapters.DiscoverSectionAdapter
import app.analytics.launchOnLifecycle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.discover.model.DiscoverContractModel
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import app.ui.binding.FragmentPortfolioDiscoverBinding
import discover.DiscoverModelHost as MarketsFragmentHost
import discover.wallet.PortfolioSelectionViewModel

// (@AndroidEntryPoint: its Hilt base is written by hand)
class PortfolioDiscoverFragment : Hilt_PortfolioDiscoverFragment<FragmentPortfolioDiscoverBinding>(),
    MarketsFragmentHost<DiscoverContractModel> {

    /**
     * Set in onCreate, so reading it before then throws.
     */
    lateinit var viewModel: PortfolioSelectionViewModel

    /**
     * One adapter per fragment instance, kept when the view is recreated.
     */
    private val adapter by lazy {
        DiscoverSectionAdapter()
    }

    val layoutRes: Int
        get() = 2132020261

    /**
     * Nothing is stored when the model is null or the fragment has no arguments bundle.
     */
    override fun setDiscoverModel(model: DiscoverContractModel?) {
        model?.let {
            arguments?.putParcelable("key_discover_data_model", model)
        }
    }

    override fun reload() {
        // Skipped while detached; re-reading the arguments lets a model set after creation take
        // effect.
        if (isAdded) {
            loadArguments()
            viewModel.loadGroups(/* highlightSelection = */ false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[PortfolioSelectionViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        viewModel.selection.observe(viewLifecycleOwner, ::showSelection)
        viewModel.sectionsLiveData.observe(viewLifecycleOwner, ::showSections)
        // The list is hidden while loading is true.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            binding?.recyclerView?.isVisible = !loading
        }
        binding!!.recyclerView.adapter = adapter
        launchOnLifecycle {
            viewModel.loadGroups(/* highlightSelection = */ true)
        }
    }

    private fun showSections(data: List<DiscoverGroupModel>) {
        if (isAdded) {
            // Clearing first makes each emission replace the shown groups rather than add to them.
            adapter.clearData()
            data.forEach(adapter::addData)
        }
    }

    /**
     * The emitted value is unused; any selection change redraws every row.
     */
    private fun showSelection(data: Any?) {
        if (isAdded) {
            binding.apply {
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun loadArguments() {
        arguments?.let { bundle ->
            // The typed getParcelable overload is only used on API levels above 33
            val model = if (Build.VERSION.SDK_INT > 33) {
                bundle.getParcelable("key_discover_data_model", DiscoverContractModel::class.java)
            } else {
                // A stored value of another type becomes null here instead of throwing.
                bundle.getParcelable<Parcelable>("key_discover_data_model") as? DiscoverContractModel
            }
            // A missing model leaves the view model's earlier values in place.
            model?.let {
                viewModel.searchQuery = it.portfolioId
                viewModel.selectionType = it.selectionType
                viewModel.selectedId = it.connectionId
            }
        }
    }
}
