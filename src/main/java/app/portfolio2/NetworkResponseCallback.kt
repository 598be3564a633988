/*
 * Turns a deposit request's outcome into a single resumed continuation. A success body is read
 * with Gson, and each network is copied into the page's models. A failure also resumes normally
 * rather than with an exception, so callers tell the two apart by the state field.
 */
package app.portfolio2

import app.data.PortfolioDataSource
import app.portfolio.ReceiveNetworkResponseDTO
import app.portfolio.model.ReceiveNetworkResponseModel
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.NetworkModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.google.gson.Gson
import net.api.ResponseCallback
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The answer of v5/portfolios/{id}/deposit (ReceiveViewModel.loadNetworks, kind 1), the
 * deposit address of each network, as a [ReceiveNetworkResponseModel]; a failed request answers state "error" with
 * the backend's message. Only kind 1 is called.
 */
class NetworkResponseCallback(
    private val continuation: Continuation<ReceiveNetworkResponseModel>,
    private val source: PortfolioDataSource,
    private val kind: Int,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val dto = Gson().fromJson(response, ReceiveNetworkResponseDTO::class.java)
        // A response without receiveNetworks gives an empty list, and a network without
        // additionalFields gets no fields.
        val networks = dto.receiveNetworks.orEmpty().map {
            ReceiveNetworkModel(
                it.address, it.additionalFields.orEmpty().map { field -> AdditionalFieldModel(field.name, field.value) },
                it.additionalInfo, NetworkModel(it.network.id, it.network.name, it.network.logo)
            )
        }
        // The backend's state is passed through unchanged; a missing message becomes an empty
        // string.
        continuation.resume(ReceiveNetworkResponseModel(dto.state, dto.message.orEmpty(), networks))
    }

    override fun onError(error: String?) {
        // JSON text with a "message" key yields that value (for example {"message":"x"} gives
        // "x"). Any other text is used whole, and a null error gives an empty message.
        val message = error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() ?: it }
        continuation.resume(ReceiveNetworkResponseModel("error", message.orEmpty(), emptyList<ReceiveNetworkModel>()))
    }
}
