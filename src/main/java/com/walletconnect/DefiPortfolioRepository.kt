package com.walletconnect

import com.fenmetix.crypto.defi.model.DefiCoinModel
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
class DefiPortfolioRepository {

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
