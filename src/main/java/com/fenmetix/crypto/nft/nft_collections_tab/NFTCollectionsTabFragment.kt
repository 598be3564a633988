package com.fenmetix.crypto.nft.nft_collections_tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppPreferences
import app.ui.binding.FragmentNftCollectionsTabBinding
import app.ui.callbacks.NftCollectionsTabAction
import app.ui.callbacks.CollectionOptionsPopup
import app.ui.callbacks.NftCollectionsTabCallback
import com.fenmetix.crypto.nft.model.NftTabPageType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import nft.collection.NftCollectionsTabViewModel
import portfolio.nft.adapter.NftItemsAdapter

/**
 * The NFT collections a portfolio holds: the total row and the collections, paged, from
 * [NftCollectionsTabViewModel]; a collection opens its page, its more icon the options popup (create an alert,
 * share, hide). Arguments as PortfoliosFragment gives them: "portfolio_id" (none: every portfolio of the selection),
 * "source", "extra_nft_tab_page_type" (Explorer for a looked-up wallet).
 */
class NFTCollectionsTabFragment : Hilt_NFTCollectionsTabFragment<FragmentNftCollectionsTabBinding>() {

    val viewModel: NftCollectionsTabViewModel by lazy {
        ViewModelProvider(this)[NftCollectionsTabViewModel::class.java]
    }

    /** The list's rows (NftCollectionsTabAction kind 2); NftCollectionsTabCallback kind 3 fills it. */
    val adapter: NftItemsAdapter by lazy { NftCollectionsTabAction(this, 2).invoke() as NftItemsAdapter }

    /** The open collection options popup (ActionHandler kind 0); kind 6 closes it. */
    var popup: CollectionOptionsPopup? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        viewModel.selectionId = args?.getString("portfolio_id")
        viewModel.selection = if (args?.getParcelable<NftTabPageType>("extra_nft_tab_page_type") == NftTabPageType.Explorer) {
            PortfolioSelectionType.EXPLORER
        } else {
            PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
        }
        binding!!.rvCollections.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvCollections.adapter = adapter
        viewModel.collectionsLiveData.observe(viewLifecycleOwner) { NftCollectionsTabCallback(this, 3).invoke(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.handled.getAndSet(true)) (event.content as String?)?.let { NftCollectionsTabCallback(this, 4).invoke(it) }
        }
        viewModel.openCreateAlert.observe(viewLifecycleOwner) { NftCollectionsTabCallback(this, 5).invoke(it) }
        viewModel.progressLiveData.observe(viewLifecycleOwner) { NftCollectionsTabCallback(this, 6).invoke(it) }
        viewModel.showInitialState()
    }
}
