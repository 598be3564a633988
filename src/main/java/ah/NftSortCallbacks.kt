package ah

import app.nft.model.NFTAssetsSortType
import com.fenmetix.crypto.nft.nft_asset_holdings_tab.NFTAssetsHoldingsSortingDialogFragment

// The sorting sheet's observers (NFTAssetsHoldingsSortingDialogFragment.onViewCreated).

/** The checked id: its button is checked, and from then on a tap hands its order to the view model. */
class CheckedOptionCallback(private val fragment: NFTAssetsHoldingsSortingDialogFragment) : (Int) -> Unit {
    override fun invoke(id: Int) {
        val group = fragment.binding.radioGroupNftAssetSort
        group.setOnCheckedChangeListener(null)
        group.check(id)
        group.setOnCheckedChangeListener { _, checkedId -> fragment.viewModel.onOptionChecked(checkedId) }
    }
}

/** The picked order goes back to the opener and the sheet closes. */
class SortOptionCallback(private val fragment: NFTAssetsHoldingsSortingDialogFragment) : (NFTAssetsSortType) -> Unit {
    override fun invoke(order: NFTAssetsSortType) {
        fragment.onSortChanged?.invoke(order)
        fragment.dismiss()
    }
}

