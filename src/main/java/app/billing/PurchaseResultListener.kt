/*
 * Reports the outcome of acknowledging a verified purchase: code 0 posts to proxyPurchaseSuccess
 * for a proxyRetention flow and to purchaseSuccess otherwise, while any other code posts the
 * library's debug message as an error.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import common.Event

class PurchaseResultListener(private val proxyRetention: Boolean, private val responseCode: Int) :
    AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            if (proxyRetention) {
                BillingManager._proxyPurchaseSuccess.postValue(Unit)
            } else {
                BillingManager._purchaseSuccess.postValue(Unit)
            }
        } else {
            BillingManager._purchaseError.postValue(Event(Pair(billingResult.debugMessage, "")))
        }
    }
}
