/*
 * Reports a signed transaction hash to the backend with a POST; a null hash sends nothing. When
 * the view model holds approve details, the hash goes to the approve endpoint with a
 * ResponseHandler. Otherwise, when it holds transaction details with info, the full info goes to
 * the save endpoint with a send-action DefiResponseCallback, whose reply is parsed on an IO scope.
 * Approve details take precedence when both are set.
 */
package app.defi.approve

import net.api.ApiClient
import net.api.HttpMethod
import app.callbacks.ResponseHandler
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

fun saveTransactionCoroutine(txHash: String?, viewModel: DefiApproveViewModel) {
    txHash?.let { hash ->
        val approveRequestInfo = viewModel.approveDetailInfo
        if (approveRequestInfo != null) {
            // copy builds a new value, so approveDetailInfo in the view model keeps its old
            // txHash; only the request carries the hash.
            val updatedInfo = approveRequestInfo.copy(txHash = hash)
            val callback = ResponseHandler(27, viewModel, updatedInfo)
            val url = ApiClient.getBaseUrl() + "v3/defi/transaction/approve?"
            val jsonObject = JSONObject()
            try {
                jsonObject.put("txHash", updatedInfo.txHash)
                jsonObject.put("walletAddress", updatedInfo.walletAddress)
                jsonObject.put("coinId", updatedInfo.coinId)
                jsonObject.put("contractToApprove", updatedInfo.protocolContractAddress)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = jsonObject.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE)
            val headers = ApiClient.headersWithAuth()
            // Here blockchain travels as a header rather than in the body, and only when it is
            // non-null.
            updatedInfo.blockchain?.let { headers["blockchain"] = it }
            ApiClient.instance.sendRequest(url, HttpMethod.POST, headers, body, callback)
        } else if (viewModel.transactionDetails != null) {
            // If info is null, its copy is null too, and the save request below is skipped.
            val updatedDetails = viewModel.transactionDetails?.copy(
                info = viewModel.transactionDetails?.info?.copy(
                    txHash = hash
                )
            )
            val updatedInfo = updatedDetails?.info
            if (updatedInfo != null) {
                val callback = DefiResponseCallback(viewModel, DefiResponseCallback.CALLBACK_SEND_ACTION)
                val url = ApiClient.getBaseUrl() + "v3/defi/transaction/save"
                val jsonObject = JSONObject()
                try {
                    val infoObject = JSONObject()
                    infoObject.put("userId", updatedInfo.userId)
                    infoObject.put("action", updatedInfo.action)
                    infoObject.put("type", updatedInfo.type)
                    infoObject.put("poolId", updatedInfo.poolId)
                    infoObject.put("walletAddress", updatedInfo.walletAddress)
                    infoObject.put("txHash", updatedInfo.txHash)
                    infoObject.put("coinId", updatedInfo.coinId)
                    infoObject.put("amount", updatedInfo.amount)
                    infoObject.put("blockchain", updatedInfo.blockchain)
                    infoObject.put("aggregator", updatedInfo.aggregator)
                    infoObject.put("fromCoinId", updatedInfo.fromCoinId)
                    infoObject.put("toCoinId", updatedInfo.toCoinId)
                    infoObject.put("fromCoinAmount", updatedInfo.fromCoinAmount)
                    infoObject.put("toCoinAmount", updatedInfo.toCoinAmount)
                    if (updatedInfo.token != null) {
                        infoObject.put("token", updatedInfo.token)
                    }
                    // The save body nests every field under "info", unlike the flat approve body.
                    jsonObject.put("info", infoObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val body = jsonObject.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE)
                ApiClient.instance.sendRequest(url, HttpMethod.POST, ApiClient.headersWithAuth(), body, callback)
            }
        }
    }
}
