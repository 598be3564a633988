/*
 * Sends a PUT to the transactions endpoint with the notes and the profit/loss flag, suspending the
 * caller until the callback answers. The body is serialized with the repository's Gson instance,
 * and the currency goes in the query string.
 */
package app.portfolio3

import app.portfolio.EditTransactionRequestDTO
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody

class TransactionUpdateRequest(private val viewModel: TransactionDetailViewModel,
                               private val transaction: TransactionModel,
                               private val notes: String?, private val includeInPl: Boolean?,
                               private val currency: String,
) {

    suspend fun run() = suspendCoroutine<Any> {
        val repository = viewModel.repository
        val json = repository.gson.toJson(
            EditTransactionRequestDTO(
                transaction.portfolio.id,
                transaction.id,
                if (transaction.id == null) transaction.transferItems.find {
                    it.id != null
                }?.id else null,
                notes,
                includeInPl?.not()
            )
        )
        ApiClient.instance.sendRequest(
            ApiClient.baseUrl + "v7/transactions?currency=" + currency,
            HttpMethod.PUT,
            ApiClient.defaultHeaders(),
            json.toRequestBody(ApiClient.jsonMediaType),
            object : net.api.ResponseCallback() {
                // ResumeCallback: the answer resumes the save, a refusal fails it
                override fun onResponse(response: String) = it.resume(response)
                override fun onError(error: String?) = it.resumeWithException(IllegalStateException(error))
            }
        )
    }

}
