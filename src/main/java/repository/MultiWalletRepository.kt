package repository

import app.abtest.TaggedHolder
import app.model.ConnectionResult
import app.model.FennoLiaResponseDTO
import app.model.PortfolioConnectionRequest
import app.portfolio.mapper.PortfolioResponseMapper
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import java.net.URLEncoder
import com.google.gson.Gson
import loyalty.LoyaltyReferralMapper
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * What the referrals tab's answers are read with and mapped by (loyalty.referrals.ReferralsViewModel,
 * network2.ResponseCallback); the wallets connected as portfolios of one list
 * (app.portfolio6.PortfolioLoader); the networks a connection offers and the one an address is on
 * (app.portfolio6's multi-wallet jobs).
 */
class MultiWalletRepository(val gson: Gson, val mapper: LoyaltyReferralMapper) {

    /** The referral-info banner's mapper (TaggedHolder kind 3, which network2.ResponseCallback mode 0 calls). */
    val taggedHolder = TaggedHolder(mapper.infoMapper.stringResource, mapper.infoMapper)

    /**
     * Sends [request] (v6/portfolios/multi_wallet, [selectionType] the list: watchlist or my_portfolios) and reads
     * the portfolios the server made, the wallets it refused and its warning (PortfolioResponseMapper). A refused
     * request throws.
     */
    suspend fun connect(request: PortfolioConnectionRequest, selectionType: String): ConnectionResult =
        suspendCoroutine { cont ->
            ApiClient.instance.send(ApiClient.BASE_URL + "v6/portfolios/multi_wallet?type=" + selectionType, "POST",
                ApiClient.headersWithAuth(), gson.toJson(request).toRequestBody(ApiClient.JSON_MEDIA_TYPE),
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        cont.resume(PortfolioResponseMapper(null, gson).map(response, gson.fromJson(response, FennoLiaResponseDTO::class.java)))
                    }

                    override fun onError(error: String?) {
                        cont.resumeWithException(IllegalStateException(
                            runCatching { JSONObject(error ?: "").optString("message") }.getOrNull()?.ifEmpty { null } ?: error))
                    }
                })
        }

    /** The networks connection [connectionId] offers (v7/portfolios/support/{id}/blockchains), those named like [searchTerm]. */
    suspend fun fetchNetworks(connectionId: String, searchTerm: String?): MutableList<FennoLiaNetworkModel> =
        suspendCoroutine { cont ->
            val query = searchTerm?.let { "?searchTerm=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()
            ApiClient.instance.get(ApiClient.BASE_URL + "v7/portfolios/support/$connectionId/blockchains$query",
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val list = JSONArray(response)
                        cont.resume((0 until list.length()).mapNotNull { toNetwork(list.getJSONObject(it)) }.toMutableList())
                    }

                    override fun onError(error: String?) {
                        cont.resumeWithException(IllegalStateException(error))
                    }
                })
        }

    /** A network as the support answers give it (`{id, name, image}`), null without an id. */
    fun toNetwork(json: JSONObject): FennoLiaNetworkModel? =
        json.optString("id").ifEmpty { null }?.let { FennoLiaNetworkModel(it, json.optString("name"), json.optString("image").ifEmpty { null }) }
}
