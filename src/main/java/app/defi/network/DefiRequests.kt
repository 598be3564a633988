package app.defi.network

import app.defi.ProtocolsRequestDTO
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A portfolio's DeFi data (PortfolioResponseCallback2 kind 10, the earn withdraw sheet once its pool has loaded), the
 * positions `v3/defi/protocols` reports for [portfolioId] (the body the portfolio page's
 * DeFi list sends, app.defi.getProtocolData, with [visibility]), answered to [callback].
 */
class DefiRequests {

    fun requestPortfolioData(portfolioId: String?, visibility: String?, callback: ResponseCallback?) =
        ApiClient.instance.sendRequest(
            ApiClient.getBaseUrl() + "v3/defi/protocols",
            Gson().toJson(ProtocolsRequestDTO(portfolioId, visibility)).toRequestBody("application/json; charset=utf-8".toMediaType()),
            callback
        )

    companion object {
        val instance = DefiRequests()
    }
}
