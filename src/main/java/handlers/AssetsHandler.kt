package handlers

import com.fenmetix.crypto.nft.viewmodel.NftAssetDetailsMapper

/**
 * Written from its caller (nft.collection.LoadCollectionsPageJob, nft_discover_ai s35): a page of an NFT's
 * transactions (the JSON of AssetInfoRepository.getAssets) as the asset page's transaction rows (the built
 * NftAssetDetailsMapper), after the ones shown or, on the first page, in their place.
 */
class AssetsHandler(private val mapper: NftAssetDetailsMapper) {

    fun addAssets(response: String, offset: Int, assets: MutableList<Any>, firstLoad: Boolean) {
        if (firstLoad) assets.clear()
        assets.addAll(mapper.mapTransactions(response))
    }
}
