/*
 * A process-wide singleton that owns the Play billing client, connects it, asks for subscription
 * product details once setup succeeds, and turns store results into LiveData events for the UI.
 * playStoreBillingClient is lateinit, so it must be assigned before ensureConnected,
 * queryPurchases or any callback touches it. New purchases arriving through onPurchasesUpdated,
 * and owned ones found by queryPurchases through PurchaseAcknowledger, both end in
 * PurchaseVerifier.verify on an IO coroutine. The verifier and listeners post results to the
 * internal underscore fields declared here. The plan checks read the subscription flag and plan
 * name kept in UserPreferences.
 */
package app.billing

import androidx.lifecycle.MutableLiveData
import app.cache.BundleMapper
import app.purchase.PremiumProductIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import common.Event
import common.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var playStoreBillingClient: BillingClient

    /**
     * Set by PurchaseAcknowledger to the first queried purchase's token and its product ids joined
     * with ", "; it stays null until a query returns at least one purchase.
     */
    var lastPurchase: Pair<String, String>? = null

    /** The subscription products' details from the store (BundleMapper kind 28); none while Play is unreachable. */
    val products = MutableLiveData<List<com.android.billingclient.api.ProductDetails>>()

    /**
     * Each public property is the same LiveData object as its underscore twin; the internal twins
     * let the other billing classes post to it.
     */
    internal val _purchaseState = MutableLiveData<Any?>()

    val purchaseState: MutableLiveData<Any?> = _purchaseState

    internal val _purchaseSuccess = MutableLiveData<Unit>()

    val purchaseSuccess: MutableLiveData<Unit> = _purchaseSuccess

    internal val _proxyPurchaseSuccess = MutableLiveData<Unit>()

    val proxyPurchaseSuccess: MutableLiveData<Unit> = _proxyPurchaseSuccess

    /**
     * The pair holds a readable message first and a short reason second, such as "canceled",
     * "already_own", "other" or an empty string.
     */
    internal val _purchaseError = MutableLiveData<Event<Pair<String, String>>>()

    val purchaseError: MutableLiveData<Event<Pair<String, String>>> = _purchaseError

    @JvmStatic
    fun isNotDegenPlan(): Boolean {
        // Any stored plan name other than exactly "degen" gives true.
        return UserPreferences.getSubscriptionPlan() != "degen"
    }

    /**
     * True while the user's plan leaves premium features locked (no subscription): every caller
     * shows the paywall, an upsell or a blur on true.
     */
    @JvmStatic
    fun isPremium(): Boolean = !UserPreferences.hasSubscription()

    @JvmStatic
    fun isProOrUnsubscribed(): Boolean {
        // True when there is no subscription, or when the subscribed plan is "pro".
        return !UserPreferences.hasSubscription() || UserPreferences.getSubscriptionPlan() == "pro"
    }

    /**
     * A fresh set is handed to PurchaseAcknowledger, which fills it with the owned subscriptions
     * and verifies them; proxyRetention true turns an empty result into reason "other" and routes
     * success to proxyPurchaseSuccess.
     */
    @JvmStatic
    fun queryPurchases(proxyRetention: Boolean) {
        val purchases = HashSet<Purchase>()
        val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()

        playStoreBillingClient.queryPurchasesAsync(queryParams, PurchaseAcknowledger(proxyRetention, purchases))
    }

    /**
     * Passing this object as the state listener makes onBillingSetupFinished run when the
     * connection completes; any exception, including access to the unassigned client, is printed
     * and swallowed.
     */
    fun ensureConnected() {
        try {
            if (playStoreBillingClient.isReady) {
                return
            }

            playStoreBillingClient.startConnection(this@BillingManager)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Nothing reconnects here; a later ensureConnected call, such as the one after a canceled or
     * disconnected purchase, starts the connection again.
     */
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Code 0 is OK: one "subs" product entry is built per id in PremiumProductIds.productIds,
        // and BundleMapper(28) receives the details; any other setup code posts the same "Service
        // disconnected." message.
        if (billingResult.responseCode == 0) {
            val s = PremiumProductIds.productIds.map { item ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType("subs")
                    .build()
            }

            val params = QueryProductDetailsParams.newBuilder().setProductList(s).build()

            playStoreBillingClient.queryProductDetailsAsync(params, BundleMapper(28))
        } else {
            _purchaseError.postValue(Event(Pair("Service disconnected.", "")))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            0 -> {
                // An OK result with a null list is ignored.
                if (purchases == null) {
                    return
                }
                val purchaseSet = purchases.toHashSet()

                // The copied set is verified on a new IO scope with proxyRetention false, so
                // success goes to purchaseSuccess.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    PurchaseVerifier.verify(purchaseSet, false)
                }
            }

            1 -> {
                // Code 1 is a user cancel: an error with reason "canceled" is posted and the
                // connection is checked again.
                _purchaseError.postValue(Event(Pair("", "canceled")))

                ensureConnected()
            }

            -1 -> {
                // Code -1 means the billing service disconnected.
                _purchaseError.postValue(Event(Pair("Service disconnected.", "")))

                ensureConnected()
            }

            7 -> {
                // Code 7 means the item is already owned; re-querying owned purchases sends the
                // existing subscription through verification and acknowledgment.
                _purchaseError.postValue(Event(Pair("Item already owned.", "already_own")))

                queryPurchases(false)
            }

            else -> {
                // Every other code reports the billing library's debug message with an empty
                // reason.
                _purchaseError.postValue(Event(Pair(billingResult.debugMessage, "")))
            }
        }
    }
}
