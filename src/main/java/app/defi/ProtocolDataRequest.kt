/*
 * Posts the request body as JSON to the DeFi protocols endpoint and suspends until the callback
 * answers. A successful answer is parsed by the receiver's gson into the response DTO, then turned
 * into models by the private toModel mapper, which keeps only each map's "USD" entry. The state
 * field is written only after parsing succeeds, so a malformed answer leaves the previous state in
 * place. Cancelling the waiting coroutine cancels the HTTP call.
 */
package app.defi

import com.fenmetix.crypto.portfolio.defi.model.AssetModel
import com.fenmetix.crypto.portfolio.defi.model.BlockchainModel
import com.fenmetix.crypto.portfolio.defi.model.InvestmentModel
import com.fenmetix.crypto.portfolio.defi.model.PortfolioModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import defi.DefiTotalCalculator
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The DeFi protocols of the portfolio [body] names (syvinix.fetchPortfolio; none:
 * of every portfolio of its visibility) from `v3/defi/protocols`, read into the list's models with values in US
 * dollars (the DeFi repository, which R8 merged into DefiTotalCalculator, and its DTO mapper are not in the tree).
 * The answer is kept as [DefiTotalCalculator.defiState]; a refused request fails with its message.
 */
suspend fun DefiTotalCalculator.getProtocolData(
    body: ProtocolsRequestDTO,
    selectionType: PortfolioSelectionType
): ProtocolResponseModel = suspendCancellableCoroutine { continuation ->
    val json = gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
    // The returned call is kept so that the cancellation handler below can abort it.
    val call = ApiClient.instance.sendRequest(ApiClient.getBaseUrl() + "v3/defi/protocols", json, object : ResponseCallback() {
        override fun onResponse(response: String) {
            // A parse error, such as malformed JSON or a type mismatch, ends the coroutine with
            // that exception instead of throwing inside the callback.
            val model = try {
                gson.fromJson(response, ProtocolsResponseDTO::class.java).toModel()
            } catch (e: Exception) {
                continuation.resumeWithException(e)
                // Returning here skips both the state update and a second resume, because a
                // continuation may be resumed only once.
                return
            }
            defiState = model
            continuation.resume(model)
        }

        override fun onError(error: String?) {
            // A null error still produces an IllegalStateException, but its message is null.
            continuation.resumeWithException(IllegalStateException(error))
        }
    })
    // Cancelling the coroutine also cancels the HTTP call.
    continuation.invokeOnCancellation { call.cancel() }
}

/**
 * Every money amount is read from its map's "USD" key and becomes 0.0 when that key is absent, so
 * totalAssets {"EUR": 5.0} gives 0.0. A missing blockchain or portfolio becomes a null model, and
 * a missing description becomes "".
 */
private fun ProtocolsResponseDTO.toModel() = ProtocolResponseModel(
    totalAssets["USD"] ?: 0.0,
    protocols.map { protocol ->
        ProtocolModel(
            protocol.id, protocol.name, protocol.logo, protocol.totalValue["USD"] ?: 0.0,
            protocol.blockchain?.let { BlockchainModel(it.name, it.icon) },
            protocol.investments.map { investment ->
                InvestmentModel(
                    protocol.id, investment.id, investment.name, investment.value["USD"] ?: 0.0, investment.unlockAt,
                    investment.expiredAt, investment.endAt, investment.description.orEmpty(), investment.symbols,
                    investment.healthRate, investment.healthRateLink,
                    investment.assets.map {
                        // Each asset is tagged with its parent investment's id, just as each
                        // investment is tagged with its protocol's id.
                        AssetModel(investment.id, it.title, it.logo, it.danger, it.amount, it.symbol, it.coinId, it.price["USD"] ?: 0.0)
                    },
                    investment.dailyUnlockAmount, investment.debtRatio, investment.debtRatioLink
                )
            },
            protocol.portfolio?.let { PortfolioModel(it.identifier, it.name, it.walletAddress, it.customIcon) },
            protocol.url
        )
    }
)
