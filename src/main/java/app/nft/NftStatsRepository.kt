package app.nft

import android.text.TextUtils
import app.callbacks.ResponseHandler
import app.nft.model2.NFTCollectionTabResponseDTO
import app.nft.model2.NFTTabRequestDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.suspendCoroutine

class NftStatsRepository {
    constructor(gson: Gson) {
        this.gson = gson
    }

    /**
     * Fetches one page of up to 20 asset stats for a collection; skip is an item offset, so skip
     * 40 asks for the third page.
     */
    suspend fun fetchAssetStats(
        collectionId: String?,
        sortBy: String?,
        sortOrder: String?,
        skip: Int,
        ownershipType: String?,
    ): Any? {
        return suspendCoroutine { continuation ->
            val url: String = StringBuilder()
                .append(ApiClient.baseUrl)
                .append("v2/nft/stats/assets/")
                .append(collectionId)
                .append("?sortBy=")
                .append(sortBy)
                .append("&sortOrder=")
                .append(sortOrder)
                .append("&skip=")
                .append(skip)
                .append("&limit=")
                .append(20)
                .toString()
            ApiClient.instance
                .getWithAuthHeaders(
                    if (!TextUtils.isEmpty(ownershipType)) url + "&type=" + ownershipType else url,
                    ResponseHandler(1, continuation, this),
                )
        }
    }

    /** One asset's details (NftAssetDetailsViewModel): `v2/nft/stats/asset/{id}`, its JSON as given. */
    suspend fun fetchAssetInfo(assetId: String): Any? {
        return suspendCoroutine { continuation ->
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.baseUrl + "v2/nft/stats/asset/" + assetId,
                ResponseHandler(1, continuation, this),
            )
        }
    }

    /** A page of 20 of an asset's transactions, newest first: `v2/nft/stats/asset/{id}/transactions`. */
    suspend fun fetchAssetTransactions(assetId: String, skip: Int): Any? {
        return suspendCoroutine { continuation ->
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.baseUrl + "v2/nft/stats/asset/" + assetId + "/transactions?skip=" + skip + "&limit=20",
                ResponseHandler(1, continuation, this),
            )
        }
    }

    /** The last page the NFT collections tab got; NftCollectionsTabViewModel.refreshPortfolioItems maps it again. */
    var lastTabResponse: NFTCollectionTabResponseDTO? = null

    /**
     * A page of the NFT collections the portfolio [selectionId] holds (every portfolio of the selection when null),
     * priced in [currency] (NftCollectionsTabViewModel.loadPage): `v3/portfolios/nft/collections` with the request's
     * paging, order, hidden-collections choice and visibility (the type of [selection], unless shared or explorer).
     */
    suspend fun fetchTabCollections(
        currency: String,
        request: NFTTabRequestDTO,
        selection: PortfolioSelectionType,
        selectionId: String?,
    ): NFTCollectionTabResponseDTO {
        val answer = suspendCoroutine<Any?> { continuation ->
            val url = StringBuilder(ApiClient.baseUrl).append("v3/portfolios/nft/collections?currency=")
                .append(java.net.URLEncoder.encode(currency, "UTF-8"))
                .append("&skip=").append(request.skip).append("&limit=").append(request.limit)
                .append("&sortBy=").append(request.sortBy).append("&sortOrder=").append(request.sortOrder)
                .append("&showHidden=").append(request.showHidden)
            request.selectionType?.let { url.append("&visibility=").append(it) }
            selectionId?.let { url.append("&portfolioId=").append(java.net.URLEncoder.encode(it, "UTF-8")) }
            ApiClient.instance.getWithAuthHeaders(url.toString(), ResponseHandler(1, continuation, this))
        }
        return gson.fromJson(answer as String, NFTCollectionTabResponseDTO::class.java).also { lastTabResponse = it }
    }

    /**
     * Hides ([isHidden]) or shows again the collection [collectionId] in the account's NFT collections tab
     * (NftCollectionsLoadJob; R8's `x`): `PUT v3/portfolios/nft/collections/{id}/visibility` `{"isHidden": ...}`. Once
     * stored, the collection in [lastTabResponse] carries the flag, so mapping that page again shows it.
     */
    suspend fun setCollectionHidden(collectionId: String, isHidden: Boolean) {
        suspendCoroutine<Any?> { continuation ->
            val body = org.json.JSONObject().put("isHidden", isHidden).toString()
                .toRequestBody(ApiClient.jsonMediaType)
            ApiClient.instance.sendRequest(
                ApiClient.baseUrl + "v3/portfolios/nft/collections/" + java.net.URLEncoder.encode(collectionId, "UTF-8") + "/visibility",
                HttpMethod.PUT, ApiClient.headersWithAuth(), body, ResponseHandler(1, continuation, this),
            )
        }
        lastTabResponse?.collections?.filter { it.id == collectionId }?.forEach { it.isHidden = isHidden }
    }

    val gson: Gson
}
