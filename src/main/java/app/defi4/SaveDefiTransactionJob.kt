/*
 * Saves a DeFi transaction record to the backend and suspends until SaveTransactionCallback
 * resumes the coroutine with the result. The transaction's info fields are copied into an info
 * object inside a JSON body. That body is posted as a signed request with auth headers.
 */
package app.defi4

import com.fenmetix.crypto.defi.repository.SaveTransactionCallback
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

suspend fun SaveDefiTransactionJob(viewModel: SyviNixViewModel, transactionInfo: DefiTransactionDetails): Any = suspendCoroutine { continuation ->
    val responseCallback = SaveTransactionCallback(
        continuation,
        viewModel.repository
    )
    val baseUrl: String = ApiClient.BASE_URL
    val url = "${baseUrl}v3/defi/transaction/save"
    val requestBody: JSONObject = JSONObject()
    try {
        val infoJson: JSONObject = JSONObject()
        // JSONObject.put with a null value removes the key, so null fields, or a null info, leave
        // their keys out of the body.
        infoJson.put("userId", transactionInfo.info?.userId)
        infoJson.put("action", transactionInfo.info?.action)
        infoJson.put("type", transactionInfo.info?.type)
        infoJson.put("poolId", transactionInfo.info?.poolId)
        infoJson.put("walletAddress", transactionInfo.info?.walletAddress)
        infoJson.put("txHash", transactionInfo.info?.txHash)
        infoJson.put("coinId", transactionInfo.info?.coinId)
        infoJson.put("amount", transactionInfo.info?.amount)
        infoJson.put("blockchain", transactionInfo.info?.blockchain)
        infoJson.put("aggregator", transactionInfo.info?.aggregator)
        infoJson.put("fromCoinId", transactionInfo.info?.fromCoinId)
        infoJson.put("toCoinId", transactionInfo.info?.toCoinId)
        infoJson.put("fromCoinAmount", transactionInfo.info?.fromCoinAmount)
        infoJson.put("toCoinAmount", transactionInfo.info?.toCoinAmount)
        val token: String? = transactionInfo.info?.token
        if (token != null) {
            infoJson.put("token", token)
        }
        requestBody.put("info", infoJson)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // The request is sent even if building the body threw; info is then left out because it is
    // attached last. Only the callback resumes the suspended caller.
    ApiClient.INSTANCE.sendSigned(
        url,
        HttpMethod.POST,
        ApiClient.headersWithAuth(),
        requestBody.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE),
        responseCallback
    )
}
