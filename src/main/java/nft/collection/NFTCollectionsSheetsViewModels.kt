package nft.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy

/**
 * RadioCheckedListener kind 3 posts the order picked on the NFT collections tab's sorting sheet; the sheet
 * hands it on through NftSortingDialogListener.
 */
class NFTCollectionsSortingViewModel : ViewModel() {
    val liveData = MutableLiveData<NFTCollectionsSortType>()
}

/**
 * RadioCheckedListener kind 4 posts the value picked on the NFT collections tab's value-by sheet; the sheet
 * hands it on through NftValueByDialogListener.
 */
class NFTCollectionsValueByViewModel : ViewModel() {
    val liveData = MutableLiveData<NFTCollectionsValueBy>()
}
