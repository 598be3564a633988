package com.fenmetix.crypto.nft.nft_assets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.nft.NftAssetsLambda
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import databinding.FragmentNftAssetsBinding
import nft.collection.NftCollectionViewModel
import portfolio.nft.adapter.AssetAdapter

/**
 * An NFT collection's assets, a page of 20 at a time from `v2/nft/stats/assets/{id}`, filtered (All /
 * Listed / Favourites) and sorted through the sorting sheet. The collection's id comes in the arguments
 * (`nft_collection_id`).
 */
class NFTAssetsFragment : Hilt_NFTAssetsFragment<FragmentNftAssetsBinding>() {

    val viewModel: NftCollectionViewModel by viewModels()

    /** The assets' adapter, made on first use (NftAssetsLambda kind 3 reads `assetsAdapter.value`). */
    val assetsAdapter: Lazy<AssetAdapter> = lazy { AssetAdapter(viewModel.refreshTask, NftAssetsLambda(this, 0)) }

    override fun getTitleRes(): Int = R.string.label_nft_collection_tab_items

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        viewModel.collectionId = arguments?.getString(ARG_ID)
        binding.rvNfts.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // The loader row spans the whole width.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (assetsAdapter.value.getItemViewType(position) == app.nft.model.CollectionItemType.LOADING.type) 2 else 1
            }
        }
        binding.rvNfts.adapter = assetsAdapter.value
        binding.assetSortIcon.setOnClickListener { NftAssetsLambda(this, 2)(null) }
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { NftAssetsLambda(this, 3)(it) }
        viewModel.loading.observe(viewLifecycleOwner) { NftAssetsLambda(this, 4)(it) }
        viewModel.eventBus.observe(viewLifecycleOwner) { NftAssetsLambda(this, 5)(it) }
        viewModel.sortLiveData.observe(viewLifecycleOwner) { NftAssetsLambda(this, 6)(it) }
        viewModel.filterLiveData.observe(viewLifecycleOwner) {
            NftAssetsLambda(this, 7)(
                when (it) {
                    NFTAssetsFilterType.All -> R.id.radioAll
                    NFTAssetsFilterType.Listed -> R.id.radioLatestMinted
                    else -> R.id.radioFavourite
                }
            )
        }
        // The filter the collection page asked for (its "select_holdings": Holdings), on the first load only.
        if (viewModel.itemsLiveData.value == null) {
            arguments?.getParcelable<NFTAssetsFilterType>(ARG_ASSET_TYPE)?.let { viewModel.filterType = it }
        }
        NftAssetsLambda(this, 0)(viewModel.filterType)
        if (viewModel.itemsLiveData.value == null) viewModel.refresh(true, true)
    }

    companion object {
        const val ARG_ID = "nft_collection_id"
        const val ARG_ASSET_TYPE = "EXTRA_KEY_ASSET_TYPE"

        @JvmStatic
        fun newInstance(collectionId: String, assetType: NFTAssetsFilterType? = null) = NFTAssetsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, collectionId)
                putParcelable(ARG_ASSET_TYPE, assetType)
            }
        }
    }
}
