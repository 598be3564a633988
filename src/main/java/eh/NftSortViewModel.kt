package eh

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.nft.model.NFTAssetsSortType
import com.fenmetix.crypto.R

/**
 * The NFT holdings sorting sheet's state (NFTAssetsHoldingsSortingDialogFragment and its ah callbacks): the
 * checked button's id and the order the user picked.
 */
class NftSortViewModel : ViewModel() {

    @JvmField
    val checkedOptionId = MutableLiveData<Int>()

    @JvmField
    val sortOptionResult = MutableLiveData<NFTAssetsSortType>()

    /** The sheet's buttons and the order each stands for. */
    @JvmField
    val sortOptionMapper: Map<Int, NFTAssetsSortType> = mapOf(
        R.id.rb_nft_sort_list_price_low_to_high to NFTAssetsSortType.ListPriceAsc,
        R.id.rb_nft_sort_list_price_high_to_low to NFTAssetsSortType.ListPriceDesc,
        R.id.rb_nft_sort_rarity_low_to_high to NFTAssetsSortType.RarityAsc,
        R.id.rb_nft_sort_rarity_high_to_low to NFTAssetsSortType.RarityDesc,
        R.id.rb_nft_sort_sale_price_low_to_high to NFTAssetsSortType.SalePriceAsc,
        R.id.rb_nft_sort_sale_price_high_to_low to NFTAssetsSortType.SalePriceDesc,
    )

    /** A button the user checked: its order becomes the result. */
    fun onOptionChecked(id: Int) {
        sortOptionResult.value = sortOptionMapper[id] ?: return
    }
}
