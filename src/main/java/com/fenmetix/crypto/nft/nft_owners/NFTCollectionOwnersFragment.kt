package com.fenmetix.crypto.nft.nft_owners

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import portfolio.nft.adapter.PriceListAdapter
import app.callbacks2.DispatchingAction
import app.soltevik.SolteVikCallbacks
import com.fenmetix.crypto.databinding.FragmentNftCollectionOwnersBinding
import kotlinx.coroutines.launch
import nft.collection.NftStatsViewModel
import nft.collection.loadOwners

/**
 * The owners page of an NFT collection. It lists the collection's owners (rank, ENS name or address,
 * tokens held) from `v2/nft/stats/owners/{contract}`; a row opens the wallet explorer on the owner's
 * address. The contract address comes in the arguments (`nft_collection_address`).
 */
class NFTCollectionOwnersFragment : Hilt_NFTCollectionOwnersFragment<FragmentNftCollectionOwnersBinding>() {

    val viewModel: NftStatsViewModel by viewModels()

    /** The rows' adapter, made on first use (the callbacks read `adapter.value`). */
    val adapter: Lazy<PriceListAdapter> = lazy { DispatchingAction(this, 14).invoke() as PriceListAdapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.rvNftCollectionOwners.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNftCollectionOwners.adapter = adapter.value
        val owners = SolteVikCallbacks(this, 0)
        val loader = SolteVikCallbacks(this, 1)
        viewModel.ownersLiveData.observe(viewLifecycleOwner) { list ->
            owners(list ?: emptyList<Any>())
            binding.tvNftCollectionOwnersEmpty.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.loading.observe(viewLifecycleOwner) { loader(it) }
        val address = arguments?.getString(ARG_ADDRESS).orEmpty()
        if (address.isNotEmpty() && viewModel.ownersLiveData.value == null) {
            viewModel.viewModelScope.launch(viewModel.exceptionHandler) { loadOwners(viewModel, address) }
        }
    }

    companion object {
        const val ARG_ADDRESS = "nft_collection_address"

        @JvmStatic
        fun newInstance(contractAddress: String) = NFTCollectionOwnersFragment().apply {
            arguments = Bundle().apply { putString(ARG_ADDRESS, contractAddress) }
        }
    }
}
