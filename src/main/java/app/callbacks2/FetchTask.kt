/*
 * Sends the coin's notes to the server as a signed PUT and suspends until the continuation handed
 * to the response callback is resumed.
 */
package app.callbacks2

import app.holdings.CoinAdditionalInfoDto
import app.portfolio2.ResponseCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun fetchNotes(viewModel: CoinDetailViewModel, notes: String) {
    // The identifier becomes a path segment of the notes endpoint URL.
    val coinId = viewModel.coin.identifier
    // Serialized with the view model's gson so the PUT body matches its JSON settings.
    val body = viewModel.gson.toJson(CoinAdditionalInfoDto(notes = notes))
    // The resumed value is discarded; if the callback never resumes the continuation, this call
    // stays suspended.
    suspendCoroutine<Any?> { cont ->
        ApiClient.instance.sendSigned(
            "${ApiClient.baseUrl}v6/coins/$coinId/additional_info/notes",
            HttpMethod.PUT,
            ApiClient.headersWithAuth(),
            body.toRequestBody(ApiClient.jsonMediaType),
            ResponseCallback(cont, 6)
        )
    }
}
