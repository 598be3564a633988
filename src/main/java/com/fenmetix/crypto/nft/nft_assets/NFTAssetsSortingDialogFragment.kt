package com.fenmetix.crypto.nft.nft_assets

import android.os.Bundle
import android.view.View
import app.nft.NftSortingLambda
import app.nft.model.NFTAssetsSortType
import app.ui.binding.NftAssetsHoldingsSortingBinding
import com.fenmetix.crypto.R

/**
 * The sheet of the six orders of an NFT collection's assets; the one in force is checked, a tap hands
 * the new one back and closes the sheet.
 */
class NFTAssetsSortingDialogFragment(
    val sortOrder: NFTAssetsSortType = NFTAssetsSortType.ListPriceAsc,
    val onSortSelected: ((NFTAssetsSortType) -> Unit)? = null,
) : Hilt_NFTAssetsSortingDialogFragment<NftAssetsHoldingsSortingBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NftSortingLambda(this, 0)(
            when (sortOrder) {
                NFTAssetsSortType.ListPriceAsc -> R.id.list_price_low_to_high_button
                NFTAssetsSortType.ListPriceDesc -> R.id.list_price_high_to_low_button
                NFTAssetsSortType.RarityAsc -> R.id.rarity_low_to_high_button
                NFTAssetsSortType.RarityDesc -> R.id.rarity_high_to_low_button
                NFTAssetsSortType.SalePriceAsc -> R.id.sale_price_low_to_high_button
                NFTAssetsSortType.SalePriceDesc -> R.id.sale_price_high_to_low_button
            }
        )
    }
}
