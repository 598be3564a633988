package app.nft

import android.text.TextUtils
import app.callbacks.ResponseHandler
import com.google.gson.Gson
import net.api.ApiClient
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
                    ResponseHandler(1, this, continuation, false),
                )
        }
    }

    /** One asset's details (NftAssetDetailsViewModel): `v2/nft/stats/asset/{id}`, its JSON as given. */
    suspend fun fetchAssetInfo(assetId: String): Any? {
        return suspendCoroutine { continuation ->
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.baseUrl + "v2/nft/stats/asset/" + assetId,
                ResponseHandler(1, this, continuation, false),
            )
        }
    }

    /** A page of 20 of an asset's transactions, newest first: `v2/nft/stats/asset/{id}/transactions`. */
    suspend fun fetchAssetTransactions(assetId: String, skip: Int): Any? {
        return suspendCoroutine { continuation ->
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.baseUrl + "v2/nft/stats/asset/" + assetId + "/transactions?skip=" + skip + "&limit=20",
                ResponseHandler(1, this, continuation, false),
            )
        }
    }

    val gson: Gson
}
