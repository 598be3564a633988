/*
 * Sorting sheet for the NFT collections tab: it checks the radio for the current order, routes
 * picks through listener lambdas, and shows a hidden-collections switch. The view model's LiveData
 * is observed for the view's lifetime, and the initial check is applied after that observer is
 * set.
 */
package com.fenmetix.crypto.nft.nft_collections_tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AppPreferences
import app.nft.model.NFTCollectionsSortType
import app.ui.binding.NftSortingBinding
import app.ui.callbacks.CheckedChangeListener
import app.ui.callbacks.NftSortingDialogListener
import com.fenmetix.crypto.R
import nft.collection.NFTCollectionsSortingViewModel

/**
 * The NFT collections tab's sorting sheet: the four orders, [assetSort] checked; a pick goes to [setSelectedPosition]
 * and closes the sheet. With hidden collections ([hasHiddenCollections]) a switch shows them too, and
 * [onSettingsChanged] reloads.
 */
class NFTCollectionsTabSortingDialogFragment(
    val assetSort: NFTCollectionsSortType = NFTCollectionsSortType.FloorPriceDesc,
    val hasHiddenCollections: Boolean = false,
    val setSelectedPosition: ((Any?) -> Any?)? = null,
    val onSettingsChanged: (() -> Any?)? = null,
) : Hilt_NFTCollectionsTabSortingDialogFragment<NftSortingBinding>() {

    /**
     * Scoped to this sheet and created on first access.
     */
    val viewModel: Lazy<ViewModel> = lazy { ViewModelProvider(this)[NFTCollectionsSortingViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewModel.value as NFTCollectionsSortingViewModel).liveData.observe(viewLifecycleOwner) {
            NftSortingDialogListener(this, 1).invoke(it)
        }
        // Checks the radio for the current order. The layout's ids are used as they stand: for
        // example, FloorPriceAsc checks filterDateNewOld.
        NftSortingDialogListener(this, 0).invoke(
            when (assetSort) {
                NFTCollectionsSortType.FloorPriceAsc -> R.id.filterDateNewOld
                NFTCollectionsSortType.FloorPriceDesc -> R.id.filterDateOldNew
                NFTCollectionsSortType.LastPriceAsc -> R.id.filterABValueNewOld
                NFTCollectionsSortType.LastPriceDesc -> R.id.filterABValueOldNew
            }
        )
        val hidden = binding!!.switchComponent
        // The switch is shown only when the tab has hidden collections, and otherwise takes no
        // space.
        hidden.visibility = if (hasHiddenCollections) View.VISIBLE else View.GONE
        // The switch starts from the stored preference, which is false when it has never been set.
        hidden.isChecked = AppPreferences.prefs.getBoolean("KEY_NFT_TAB_COLLECTIONS_HIDDEN", false)
        // The listener is set after the initial state, so setting isChecked above does not trigger
        // it.
        hidden.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
    }
}
