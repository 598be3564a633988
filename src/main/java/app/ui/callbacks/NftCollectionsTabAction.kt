package app.ui.callbacks

import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import portfolio.nft.adapter.NftItemsAdapter

/**
 * One class stands in for several no-argument lambdas of the collections tab; caseIndex picks
 * which body runs, so the numbers must match what each construction site passes.
 */
// nft_discover_ai s29: kinds 1 and 2 (the reload, the list's adapter); the view model's names: loadCollections ->
// loadPage, eventDispatcher -> retryAction.
class NftCollectionsTabAction(
    val fragment: NFTCollectionsTabFragment,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseIndex) {
            // Passing true reloads the collections from the first page.
            1 -> fragment.viewModel.loadPage(true)
            2 ->                 NftItemsAdapter(
                    fragment.viewModel.retryAction,
                    NftCollectionsTabCallback(fragment, 7),
                    ActionHandler(fragment, 0),
                    NftCollectionsTabAction(fragment, 3),
                    NftCollectionsTabAction(fragment, 0)
                )
            // Kinds 0 and 3 (the sorting and value-by sheets) wait in NftCollectionsTabAction.2.kt.
            else -> Unit
        }
}
