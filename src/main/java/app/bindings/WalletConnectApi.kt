/*
 * Suspending wrappers around ApiClient for linking a wallet, verifying a signed message, NFT
 * collection stats and portfolio holdings. Each method builds a URL from ApiClient.baseUrl, starts
 * one request and suspends until the handler that was given the continuation resumes it. POST
 * bodies are the request DTO serialized with the shared Gson. Wallet calls use WalletLinkCallback
 * and the others use ResponseHandler, each tagged with an integer and passed this instance.
 */
package app.bindings

import app.callbacks.ResponseHandler
import app.portfolio.util.isExplorer
import app.walletconnect.model.SignWalletVerifyMessageRequestDTO
import app.elribex.ConnectWalletLinkCallbackRequestDto
import app.elribex.WalletLinkCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.suspendCoroutine

class WalletConnectApi(
    val gson: Gson
) {
    /**
     * The return type is inferred from the continuation type that WalletLinkCallback accepts, and
     * the coroutine stays suspended until that callback resumes it.
     */
    suspend fun postLinkCallback(id: String, request: ConnectWalletLinkCallbackRequestDto) =
        suspendCoroutine {
            ApiClient.instance.sendRequest(
                "${ApiClient.baseUrl}v1/connect_wallet/$id/link/callback",
                HttpMethod.POST,
                ApiClient.headersWithAuth(),
                gson.toJson(request).toRequestBody(ApiClient.mediaType),
                WalletLinkCallback(it, this, 0)
            )
        }

    suspend fun postMessageCallback(
        walletId: String,
        request: SignWalletVerifyMessageRequestDTO
    ) =
        suspendCoroutine {
            ApiClient.instance.sendRequest(
                "${ApiClient.baseUrl}v1/connect_wallet/$walletId/message/callback",
                HttpMethod.POST,
                ApiClient.headersWithAuth(),
                gson.toJson(request).toRequestBody(ApiClient.mediaType),
                WalletLinkCallback(it, this, 1)
            )
        }

    /**
     * A null redirectUrl is interpolated into the query as the literal text null.
     */
    suspend fun getLinkUrl(id: String, redirectUrl: String?) = suspendCoroutine {
        ApiClient.instance.getWithAuthHeaders(
            "${ApiClient.baseUrl}v1/connect_wallet/$id/link?redirectUrl=${redirectUrl}",
            WalletLinkCallback(it, this, 2)
        )
    }

    suspend fun getMessageToSign(id: String, chainId: String) = suspendCoroutine {
        ApiClient.instance.getWithAuthHeaders(
            "${ApiClient.baseUrl}v1/connect_wallet/$id/message?chainId=${chainId}",
            WalletLinkCallback(it, this, 3)
        )
    }

    /**
     * Results arrive typed as Any?, so callers have to cast them.
     */
    suspend fun getNftCollectionStats(collectionId: String) = suspendCoroutine<Any?> {
        ApiClient.instance.getWithAuthHeaders(
            "${ApiClient.baseUrl}v2/nft/stats/collection/$collectionId",
            ResponseHandler(4, this, it, false)
        )
    }

    suspend fun getPortfolioHoldings(
        coinId: String,
        portfolioId: String?,
        portfolioSelectionType: PortfolioSelectionType,
        shareToken: String?
    ) = suspendCoroutine<Any?> { cont ->
        // Explorer selections use the explorer endpoint; visibility is only sent without a share token
        var baseUrl =
            if (isExplorer(portfolioSelectionType)) "${ApiClient.baseUrl}v1/explorer/holdings?coinId=$coinId"
            else "${ApiClient.baseUrl}v3/holdings?coinId=$coinId"
                .plus(if (shareToken == null) "&visibility=${portfolioSelectionType.type}" else "")

        // baseUrl is a var because portfolioId is appended after the branch. When portfolioId is
        // null, the query ends at coinId or the visibility parameter.
        portfolioId?.let {
            baseUrl += "&portfolioId=$portfolioId"
        }

        // Unlike the other methods, this goes through ApiClient.get with the share token rather
        // than getWithAuthHeaders.
        ApiClient.get(
            baseUrl,
            shareToken,
            ResponseHandler(16, this, cont, false)
        )
    }
}
