package com.fenmetix.crypto.nft.nft_asset_detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.EventDispatcher
import app.onboarding2.OnboardingAdapter
import app.fenmetix.ui.AppBarOffsetListener
import app.fenmetix.ui.NftAssetClickHandler
import app.fenmetix.ui.NftAssetDetailsHandler
import app.ui.binding.NftAssetDetailsBinding
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.nft.viewmodel.NftAssetDetailsViewModel
import kotlin.jvm.internal.Ref
import portfolio.nft.adapter.AssetListAdapter

/**
 * One NFT of a collection, opened from the collection's Items tab (FragmentCallback kind 7) or a
 * portfolio's NFT transaction with `nft_asset_id` (and the collection as `nft_collection_info`) in
 * the activity's extras. The asset and its previous owners come from the view model; the bell opens
 * the collection's floor-price alert form, the collection's name opens the collection, the owner is
 * copied on a tap.
 */
class NFTAssetDetailsFragment : Hilt_NFTAssetDetailsFragment<NftAssetDetailsBinding>() {

    val viewModel: NftAssetDetailsViewModel by viewModels()

    /** The binding under the name AppBarOffsetListener reads. */
    val viewBinding: NftAssetDetailsBinding? get() = binding

    /** The previous owners' list, the transaction rows (NftAssetDetailsHandler kind 1 reads `ownersAdapter.value`). */
    val ownersAdapter: Lazy<AssetListAdapter> = lazy { AssetListAdapter(EventDispatcher(viewModel, 20)) }

    /** The properties' adapter, replaced on each asset shown (NftAssetDetailsHandler kind 6). */
    var propertiesAdapter: OnboardingAdapter? = null

    /** The page's view model, under the name the handlers call. */
    fun chartController(): NftAssetDetailsViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        if (viewModel.assetId.isEmpty()) {
            val extras = requireActivity().intent.extras
            viewModel.assetId = extras?.getString(EXTRA_ASSET_ID).orEmpty()
            @Suppress("DEPRECATION")
            viewModel.collectionInfo = extras?.getParcelable<NFTCollectionInfoModel>(EXTRA_COLLECTION_INFO)
        }
        binding.rvNftAssetProperties.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNftAssetTransactions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNftAssetTransactions.adapter = ownersAdapter.value
        binding.ivNftAssetDetailsBack.setOnClickListener { NftAssetClickHandler(binding, this)(it) }
        binding.tvNftAssetCollectionName.setOnClickListener { NftAssetClickHandler(this, binding)(it) }
        binding.ivNftAssetDetailsAlert.setOnClickListener { NftAssetDetailsHandler(this, 4)(it) }
        binding.viewNftAssetOwner.setOnClickListener { NftAssetDetailsHandler(this, 5)(it) }
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(0, this, Ref.BooleanRef()))
        NftAssetDetailsHandler(this, 2)(null)

        viewModel.assetInfo.observe(viewLifecycleOwner) {
            binding.expandedTitle.text = it.name
            binding.collapsedTitle.text = it.name
            NftAssetDetailsHandler(this, 6)(it)
        }
        viewModel.assetsLiveData.observe(viewLifecycleOwner) { NftAssetDetailsHandler(this, 1)(it) }
        viewModel.alertLiveData.observe(viewLifecycleOwner) { NftAssetDetailsHandler(this, 0)(it) }
        viewModel.loading.observe(viewLifecycleOwner) { NftAssetDetailsHandler(this, 8)(it) }
        viewModel.events.observe(viewLifecycleOwner) { NftAssetDetailsHandler(this, 7)(it) }
        if (viewModel.assetInfo.value == null) viewModel.reload(true)
    }

    companion object {
        const val EXTRA_ASSET_ID = "nft_asset_id"
        const val EXTRA_COLLECTION_INFO = "nft_collection_info"
    }
}
