package handlers

import com.fenmetix.crypto.nft.viewmodel.NftAssetDetailsMapper

/**
 * A page of an NFT's transactions (nft.collection.LoadCollectionsPageJob; the JSON of
 * AssetInfoRepository.getAssets) as the asset page's transaction rows (NftAssetDetailsMapper), after the
 * ones shown or, on the first page, in their place.
 */
class AssetsHandler(private val mapper: NftAssetDetailsMapper) {

    fun addAssets(response: String, offset: Int, assets: MutableList<Any>, firstLoad: Boolean) {
        if (firstLoad) assets.clear()
        assets.addAll(mapper.mapTransactions(response))
    }
}
