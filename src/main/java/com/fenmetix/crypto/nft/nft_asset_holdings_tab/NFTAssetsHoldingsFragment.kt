/*
 * Shows the held assets of one NFT collection in a two-column grid, with a loader animation, a
 * sort icon and a parallax empty-state image. onCreate must run first, because onCreateView copies
 * the collection info and asset type from the arguments into the view model. onViewCreated then
 * builds an adapter over the view model's asset list, routes clicks, binding and span sizing to
 * handler objects given this fragment, and observes the view model's loading, message, empty,
 * sorting and error states. The first load starts at the end of onViewCreated.
 */
package com.fenmetix.crypto.nft.nft_asset_holdings_tab

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType as NFTAssetsPageType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel as NFTCollectionInfo
import com.fenmetix.crypto.portfolio.databinding.FragmentNftAssetsHoldingsBinding
import viewmodel.NFTAssetsHoldingsViewModel
import utils.loadAnimationDrawable
import app.analytics.setClickListener
import api.ApiServiceProvider
import factories.NFTAssetsViewModelFactory
import adapters.NFTAssetsHoldingsAdapter
import handlers.ItemBindHandler
import handlers.ItemClickHandler
import handlers.SortingIconClickListener
import handlers.LoadingStateHandler
import handlers.MessageStateHandler
import handlers.EmptyStateHandler
import handlers.SortingStateHandler
import handlers.ErrorStateHandler
import handlers.SpanSizeHandler
import callbacks.ActivityResultHandler
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityContract

class NFTAssetsHoldingsFragment : BaseKtFragment() {

    /**
     * These lateinit fields are set in lifecycle order, viewModel in onCreate, binding in
     * onCreateView and adapter in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NFTAssetsHoldingsViewModel
    lateinit var binding: FragmentNftAssetsHoldingsBinding
    lateinit var adapter: NFTAssetsHoldingsAdapter
    /**
     * Nullable so onDestroy stops it only if onViewCreated stored one.
     */
    var loaderAnimation: AnimationDrawable? = null

    /**
     * AndroidX requires the launcher to be registered before the fragment reaches CREATED, which
     * this property initializer does at construction time.
     */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            StartActivityContract(),
            ActivityResultHandler(this)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the factory runs only when no view model exists yet, and a
        // recreated fragment gets the existing instance back.
        viewModel = ViewModelProvider(
            this,
            NFTAssetsViewModelFactory(ApiServiceProvider(requireContext()))
        )[NFTAssetsHoldingsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNftAssetsHoldingsBinding.inflate(inflater)
        val bundle = arguments
        // Arguments are expected from newInstance; a bundle without the asset type makes the
        // non-null cast throw.
        if (bundle != null) {
            viewModel.collectionInfo = bundle.getParcelable(EXTRA_NFT_COLLECTION_INFO)
            viewModel.assetType =
                bundle.getSerializable(EXTRA_KEY_ASSET_TYPE) as NFTAssetsPageType
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Stopped before the view goes away, since onResume restarts it whenever the fragment
        // returns.
        binding.layoutNftCollectionEmptyAssets.ivFrontNoAssets.stopParallax()
        super.onDestroyView()
    }

    /**
     * Animation and parallax are stopped here as well as parallax in onDestroyView, so binding must
     * still be initialised when the fragment is destroyed.
     */
    override fun onDestroy() {
        loaderAnimation?.stop()
        binding.layoutNftCollectionEmptyAssets.ivFrontNoAssets.stopParallax()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Parallax restarts on every resume and is only stopped when the view or fragment is
        // destroyed, so it keeps running while the fragment is paused.
        binding.layoutNftCollectionEmptyAssets.ivFrontNoAssets.startParallax()
        binding.root.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Kept in a field so onDestroy can stop it.
            loaderAnimation = ivNftAssetsHoldingsLoader.loadAnimationDrawable()
            ivNftAssetSortingIcon.setClickListener(SortingIconClickListener(this@NFTAssetsHoldingsFragment))
            adapter = NFTAssetsHoldingsAdapter(
                viewModel.assets, ItemClickHandler(this@NFTAssetsHoldingsFragment),
                ItemBindHandler(this@NFTAssetsHoldingsFragment)
            )
            // The span count of 2 sets the columns; SpanSizeHandler's lookup says how many of them
            // each position takes.
            rvNftAsset.layoutManager = GridLayoutManager(
                rvNftAsset.context, NFT_HOLDINGS_SPAN_COUNT
            ).apply {
                spanSizeLookup = SpanSizeHandler(this@NFTAssetsHoldingsFragment, this@apply)
            }
            rvNftAsset.adapter = adapter
        }

        // Bound to the view lifecycle, so these observers are removed when the view is destroyed
        // and are not doubled when it is recreated from the back stack.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, LoadingStateHandler(this))
        viewModel.messageLiveData.observe(viewLifecycleOwner, MessageStateHandler(this))
        viewModel.emptyLiveData.observe(viewLifecycleOwner, EmptyStateHandler(this))
        viewModel.sortingLiveData.observe(viewLifecycleOwner, SortingStateHandler(this))
        viewModel.errorLiveData.observe(viewLifecycleOwner, ErrorStateHandler(this))
        // Runs on every view creation, including a return from the back stack, not just the first.
        viewModel.loadAssets(true)
    }

    companion object {

        /**
         * These keys must match between newInstance and onCreateView or the arguments are not
         * found.
         */
        private const val EXTRA_NFT_COLLECTION_INFO = "nft_collection_info"
        private const val EXTRA_KEY_ASSET_TYPE = "EXTRA_KEY_ASSET_TYPE"
        private const val NFT_HOLDINGS_SPAN_COUNT = 2

        /**
         * Puts the collection info and asset type in the arguments bundle, which the system
         * restores when it recreates the fragment.
         */
        fun newInstance(
            nftCollectionInfo: NFTCollectionInfo,
            assetType: NFTAssetsPageType
        ): NFTAssetsHoldingsFragment {
            return NFTAssetsHoldingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_NFT_COLLECTION_INFO, nftCollectionInfo)
                    putSerializable(EXTRA_KEY_ASSET_TYPE, assetType)
                }
            }
        }
    }
}
