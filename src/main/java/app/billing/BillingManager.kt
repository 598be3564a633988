package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * TEMP account_billing_ads: app/billing/BillingManager.kt stays in src/pending (product queries,
 * PurchaseAcknowledger, PurchaseVerifier, Play Billing R8 names). What the start path calls: App
 * stores the client it builds with this object as listener, then [ensureConnected].
 */
object BillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var playStoreBillingClient: BillingClient

    /** The response code of the last connection attempt; null before one finished. */
    @Volatile
    var setupResponseCode: Int? = null
        private set

    fun ensureConnected() {
        try {
            if (playStoreBillingClient.isReady) {
                return
            }
            playStoreBillingClient.startConnection(this)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        setupResponseCode = billingResult.responseCode
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    }
}
