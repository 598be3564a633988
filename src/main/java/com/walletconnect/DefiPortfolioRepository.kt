package com.walletconnect

import app.defi3.DataModel
import app.defi3.MinimumReceivedModel
import app.defi3.SwapEstimationModel
import app.defi3.SwapRateModel
import app.defi3.TokenModel
import app.defi.repository.DefiRepository
import app.swap.dto.SwapEstimationRequestDTO
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.google.gson.reflect.TypeToken
import defi.dto.SwapEstimationDTO
import com.fenmetix.crypto.models.Coin
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Written from its caller (com.fenmetix.crypto.defi.view_model.SyviNixCoinViewModel): the coins a DeFi action can
 * pick, as the first commit's SyviNixRepository asks for them (GET v4/defi/token/list with the network in the
 * "blockchain" header and the typed text as "keyword"). The answer is the first commit's DefiCoinResponseDTO
 * (`{tokens, balances, trendingCoins}`, each `{c: amount, total, coin}`); the wallet's balances are the holdings.
 */
class DefiPortfolioRepository : DefiRepository() {

    class TokenList(val holdings: List<DefiCoinModel>, val tokens: List<DefiCoinModel>)

    suspend fun fetchTokens(blockchain: String?, keyword: String?): TokenList = suspendCoroutine { continuation ->
        var url = ApiClient.getBaseUrl() + "v4/defi/token/list"
        // Without a keyword, none is sent.
        if (keyword != null) {
            url += "?keyword=" + URLEncoder.encode(keyword, "UTF-8")
        }
        val headers = ApiClient.headersWithAuth()
        blockchain?.let { headers["blockchain"] = it }
        ApiClient.getInstance().getWithHeaders(url, headers, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val json = JSONObject(response)
                continuation.resume(TokenList(coins(json.optJSONArray("balances")), coins(json.optJSONArray("tokens"))))
            }

            override fun onError(error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        })
    }

    /**
     * Written from its callers (FetchSwapQuoteJob, SelectBestCoinJob): the providers' offers for a swap, as the first
     * commit's SyviNixRepository.getDefiSwapEstimation asks for them (GET v4/defi/swap/estimate, the request's fields as
     * the query, the network in the "blockchain" header) and DefiResponseCallback mode 3 reads them (SwapEstimationDTO).
     */
    suspend fun fetchSwapEstimate(params: SwapEstimationRequestDTO, blockchain: String?): List<SwapEstimationModel> =
        suspendCoroutine { continuation ->
            val url = ApiClient.getBaseUrl() + "v4/defi/swap/estimate" + ApiClient.toQueryString(gson.toJson(params))
            val headers = ApiClient.headersWithAuth()
            blockchain?.let { headers["blockchain"] = it }
            ApiClient.getInstance().getWithHeaders(url, headers, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val list: List<SwapEstimationDTO> =
                        gson.fromJson(response, object : TypeToken<List<SwapEstimationDTO>>() {}.type)
                    continuation.resume(list.map { estimation(it) })
                }

                override fun onError(error: String?) {
                    continuation.resumeWithException(Exception(error))
                }
            })
        }

    /** DefiResponseCallback mode 3 for one estimation: the rate is to-amount over from-amount, both ways. */
    private fun estimation(dto: SwapEstimationDTO): SwapEstimationModel {
        val rate = dto.rate
        val data = dto.data
        val model = SwapRateModel(
            rate.logo, rate.name, rate.key, false, false, rate.contractAddress, rate.price, rate.gasFee,
            rate.gasFee?.get("USD")?.toString().orEmpty(), rate.price?.get("USD")?.toString().orEmpty(),
            rate.fenmeTixFee, rate.slippage
        )
        val from = TokenModel(data.from.amount, data.from.id, data.from.symbol, data.from.contractAddress)
        val to = TokenModel(data.to.amount, data.to.id, data.to.symbol, data.to.contractAddress)
        val dataModel = DataModel(from, to, MinimumReceivedModel(data.minimumReceived.priceUSD, data.minimumReceived.amount), data.gasLimit)
        val currentPrice = String.format("1 %s = %s %s", from.symbol, rateText(to.amount / from.amount), to.symbol)
        val inversePrice = String.format("1 %s = %s %s", to.symbol, rateText(from.amount / to.amount), from.symbol)
        val fee = rate.fenmeTixFee
        return SwapEstimationModel(model, dataModel, currentPrice, inversePrice, rate.logo, fee != null, "${fee ?: 0.0}%")
    }

    private fun rateText(value: Double) = BigDecimal(value).round(java.math.MathContext(8)).stripTrailingZeros().toPlainString()

    /** The DTO's coins (DefiCoinDTO): the amount held, when any, shows with the coin's symbol. */
    private fun coins(array: JSONArray?): List<DefiCoinModel> = (0 until (array?.length() ?: 0)).mapNotNull { i ->
        val item = array!!.getJSONObject(i)
        val coin = Coin.fromJson(item.getJSONObject("coin")) ?: return@mapNotNull null
        val amount = item.optString("c").takeIf { it.isNotEmpty() && it != "null" }?.let { BigDecimal(it) }
        val total = item.optJSONObject("total")?.let { t -> t.keys().asSequence().associateWith { t.getDouble(it) } }
        DefiCoinModel(
            amount = amount,
            total = total,
            coin = coin,
            showFormattedAmount = amount != null,
            formattedAmount = amount?.stripTrailingZeros()?.toPlainString().orEmpty(),
            formattedAmountCurrency = coin.symbol.orEmpty(),
        )
    }
}
