package app.callbacks2

import app.holdings.CoinAdditionalInfoDto
import app.portfolio2.ResponseCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody

suspend fun fetchNotes(viewModel: CoinDetailViewModel, notes: String) {
    val apiClient = viewModel.apiClient
    val coinId = viewModel.getCoin().identifier
    // Serialized with the client's own gson so the PUT body matches its JSON settings.
    val body = apiClient.gson.toJson(CoinAdditionalInfoDto(notes = notes))
    // Suspends until ResponseCallback resumes cont with the server's answer.
    suspendCoroutine { cont ->
        ApiClient.sendSigned(
            "${ApiClient.baseUrl}v6/coins/$coinId/additional_info/notes",
            HttpMethod.PUT,
            ApiClient.headersWithAuth(),
            RequestBody.create(body, ApiClient.jsonMediaType),
            ResponseCallback(cont, 6)
        )
    }
}
