package app.ui.callbacks

import app.analytics.showDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment
import portfolio.nft.adapter.NftItemsAdapter

/**
 * One class stands in for several no-argument lambdas of the collections tab; caseIndex picks
 * which body runs, so the numbers must match what each construction site passes.
 */
// The view model's names: assetSort -> filter, filters -> hiddenCollectionIds
// (common.FragmentViewModelFactories.isEmpty -> isEmpty()), loadCollections -> loadPage, eventDispatcher ->
// retryAction, nftValueBy -> offerType.
class NftCollectionsTabAction(
    val fragment: NFTCollectionsTabFragment,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseIndex) {
            // The sort dialog gets the current sort, whether any filter is set, a case 1 callback
            // to store the chosen sort, and a case 1 action to reload.
            0 ->                 NFTCollectionsTabSortingDialogFragment(
                    fragment.viewModel.filter,
                    !fragment.viewModel.hiddenCollectionIds.isEmpty(),
                    NftCollectionsTabCallback(fragment, 1),
                    NftCollectionsTabAction(fragment, 1)
                ).show(fragment.childFragmentManager, null)
            // Passing true reloads the collections from the first page.
            1 -> fragment.viewModel.loadPage(true)
            2 ->                 NftItemsAdapter(
                    fragment.viewModel.retryAction,
                    NftCollectionsTabCallback(fragment, 7),
                    ActionHandler(fragment, 0),
                    NftCollectionsTabAction(fragment, 3),
                    NftCollectionsTabAction(fragment, 0)
                )
            else ->                 NFTCollectionsTabValueByDialogFragment(
                    fragment.viewModel.offerType,
                    NftCollectionsTabCallback(fragment, 0)
                ).showDialogFragment(fragment.childFragmentManager)
        }
}
