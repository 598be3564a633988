/*
 * Checks the newest purchase with the app's server and acknowledges it with Play only after the
 * server accepts it, so the UI hears of success only after both steps. verify suspends until the
 * continuation handed to VerifyPurchaseCallback is resumed with a Boolean, and the acknowledgment
 * result then reaches PurchaseResultListener.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import common.Event
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

object PurchaseVerifier {

    suspend fun verify(purchases: Set<Purchase>, proxyRetention: Boolean) {
        // Only the purchase with the latest purchaseTime is checked; of times 1000 and 2000, the
        // 2000 one is sent. An empty set gives null, which posts an error with an empty message
        // and reason.
        val purchase: Purchase? = purchases.maxByOrNull { it.purchaseTime }

        if (purchase == null) {
            BillingManager._purchaseError.postValue(Event(Pair("", "")))

            return
        }

        val receipt = purchase.originalJson
        val verifyUrl = ApiClient.baseUrl + "v2/purchase"
        val body = JSONObject()

        try {
            body.put("platform", "android")
            body.put("receiptData", receipt)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody = body.toString().toRequestBody(ApiClient.jsonMediaType)

        val result = suspendCoroutine<Boolean> { continuation ->
            ApiClient.instance.sendSigned(
                verifyUrl,
                HttpMethod.POST,
                ApiClient.headersWithToken(),
                requestBody,
                VerifyPurchaseCallback(continuation)
            )
        }

        // A false result posts an empty error and skips the acknowledgment, so the purchase stays
        // unacknowledged.
        if (result) {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // proxyRetention is passed through so that the listener can choose which success
            // LiveData to post.
            BillingManager.playStoreBillingClient.acknowledgePurchase(
                acknowledgeParams, PurchaseResultListener(
                    proxyRetention = proxyRetention,
                    responseCode = 0
                )
            )
        } else {
            BillingManager._purchaseError.postValue(Event(Pair("", "")))
        }
    }
}
