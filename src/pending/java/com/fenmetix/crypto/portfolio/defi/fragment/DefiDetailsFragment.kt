package com.fenmetix.crypto.portfolio.defi.fragment

import portfolio.defi.adapters.DeFiSectionAdapter
import adapter.DefiItemAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio.defi.model.YieldCategoriesDetails
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentDefiDetailsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.setRefreshListener
import syvinix.DefiDetailsViewModel

@AndroidEntryPoint
class DefiDetailsFragment :
    BaseBindingFragment<FragmentDefiDetailsBinding>(FragmentDefiDetailsBinding::inflate) {

    private val viewModel: DefiDetailsViewModel by viewModels()

    private val summaryAdapter = lazy { DefiItemAdapter() }
    private val protocolsAdapter = lazy {
        DeFiSectionAdapter { chainId, chainName, chainUrl, chainImg, portfolioId ->
        }
    }
    private var pageTitle = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing extras, or a missing or mistyped model, finish the hosting activity. pageTitle
        // then stays empty.
        requireActivity().intent?.extras?.let { extras ->
            val model = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable(
                    "extra_key_protocols",
                    ProtocolDetailsIntentModel::class.java
                )
            } else {
                @Suppress("DEPRECATION") extras.getParcelable<Parcelable>(
                    "extra_key_protocols"
                ) as? ProtocolDetailsIntentModel
            }
            if (model != null) {
                viewModel.protocolId = model.protocolId
                viewModel.parentProtocolId = model.protocolId
                viewModel.portfolioId = model.portfolioId
                pageTitle = model.pageTitle
                viewModel.currentSelectionType = model.selectionType
            } else {
                requireActivity().finish()
            }
        } ?: requireActivity().finish()

        binding.appBar.setTitle(pageTitle)
        binding.searchViewProtocolsDetails.setSearchBarFocusChangeListener { }
        binding.searchViewProtocolsDetails.setTextChangeListener {
            // Every text change starts its own coroutine on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.loadAllIfSearchTextChanged(true)
            }
        }
        binding.rv.adapter = protocolsAdapter.value
        binding.swipeRefreshProtocolsDetails.setRefreshListener {
        }
        // Pull-to-refresh starts disabled when a protocol id was passed in.
        binding.swipeRefreshProtocolsDetails.isEnabled = viewModel.protocolId == null

        viewModel.liveAllProtocolsChains.observe(viewLifecycleOwner, { model ->
            binding.swipeRefreshProtocolsDetails.setRefreshing(false)
            // Any emission enables refresh, whether or not a protocol id was passed in.
            binding.swipeRefreshProtocolsDetails.isEnabled = true
            bindAllProtocolChains(model)
        })
        viewModel.loadAll()
    }

    fun bindAllProtocolChains(allProtocolChains: MutableList<YieldCategoriesDetails>?) {
        // A null or empty list only hides the RecyclerView. The adapter keeps its previous items.
        if (allProtocolChains.isNullOrEmpty()) {
            binding.rv.visibility = View.GONE
            return
        }
        binding.rv.visibility = View.VISIBLE
        protocolsAdapter.value.items = allProtocolChains
    }

}
