package repository

import app.callbacks.ResponseHandler
import app.nft.NftStatsRepository
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.viewmodel.NftAssetDetailsMapper
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

/**
 * An NFT's details (`v2/nft/stats/asset/{id}`, through NftStatsRepository and the asset page's mapper) and its
 * transactions, a page of 30 from [offset] (`v2/nft/stats/asset/{id}/transactions`), as JSON for
 * handlers.AssetsHandler (nft.collection.LoadAssetInfoJob and LoadCollectionsPageJob of ChartController). A failed
 * request throws.
 */
class AssetInfoRepository(private val stats: NftStatsRepository, private val mapper: NftAssetDetailsMapper) {

    suspend fun getAssetInfo(id: String): NFTAssetInfoModel = mapper.map(stats.fetchAssetInfo(id) as String, null)

    suspend fun getAssets(id: String, offset: Int): String = suspendCoroutine { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            ApiClient.baseUrl + "v2/nft/stats/asset/" + id + "/transactions?skip=" + offset + "&limit=30",
            ResponseHandler(1, continuation, this),
        )
    }
}
