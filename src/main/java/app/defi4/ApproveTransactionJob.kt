/*
 * Posts an approve-transaction record built from a DefiApproveDetailInfo to the API as a signed
 * POST, and suspends until the ContinuationCallback resumes the coroutine. The body carries the
 * transaction hash, wallet address, coin id and the contract to approve. The blockchain, when
 * present, is sent as a header.
 */
package app.defi4

import app.portfolio2.ContinuationCallback
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

internal class ApproveTransactionJob(
    private val viewModel: SyviNixViewModel,
    private val info: DefiApproveDetailInfo,
) {
    suspend fun run() {
        suspendCoroutine<Any?> { continuation ->
            val callback = ContinuationCallback(continuation, 15)
            val url = ApiClient.baseUrl + "v3/defi/transaction/approve?"
            val json = JSONObject()
            try {
                // A null value is left out of the body, because JSONObject.put with a null value
                // removes the key.
                json.put("txHash", info.txHash)
                json.put("walletAddress", info.walletAddress)
                json.put("coinId", info.coinId)
                json.put("contractToApprove", info.protocolContractAddress)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
            val headers = ApiClient.headersWithAuth()
            // A null blockchain leaves the header out.
            info.blockchain?.let { headers["blockchain"] = it }
            ApiClient.instance.sendSigned(url, HttpMethod.POST, headers, body, callback)
        }
    }
}
