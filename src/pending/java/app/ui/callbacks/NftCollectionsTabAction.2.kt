// The rest of NftCollectionsTabAction (src/main/java): kind 0 (the sorting sheet) and 3 (the value-by sheet). Their
// sheets, NFTCollectionsTabSortingDialogFragment and NFTCollectionsTabValueByDialogFragment, are not written yet (their
// radio listeners, RadioCheckedListener kinds 3 and 4, read ids and view models the built layouts don't have); they go
// back into invoke's when with them.
package app.ui.callbacks

import app.analytics.showDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment
import common.FragmentViewModelFactories

private fun NftCollectionsTabAction.rest(): Any? =
        when (caseIndex) {
            // The sort dialog gets the current sort, whether any filter is set, a case 1 callback
            // to store the chosen sort, and a case 1 action to reload.
            0 ->                 NFTCollectionsTabSortingDialogFragment(
                    fragment.viewModel.assetSort,
                    !FragmentViewModelFactories.isEmpty(fragment.viewModel.filters),
                    NftCollectionsTabCallback(fragment, 1),
                    NftCollectionsTabAction(fragment, 1)
                ).show(fragment.childFragmentManager, null)
            else ->                 NFTCollectionsTabValueByDialogFragment(
                    fragment.viewModel.nftValueBy,
                    NftCollectionsTabCallback(fragment, 0)
                ).showDialogFragment(fragment.childFragmentManager)
        }
