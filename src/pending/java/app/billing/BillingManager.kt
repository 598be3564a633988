package app.billing

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import app.cache.BundleMapper
import builder.ProductDetailsParamsBuilder
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.e_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.w_2
import com.android.billingclient.api.x_2
import com.android.billingclient.api.z_2
import com.google.android.gms.internal.play_billing.zzco
import common.Event
import common.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import query.PurchasesQueryBuilder
import subscription.SubscriptionProducts

object BillingManager : w_2, f_2 {

    lateinit var playStoreBillingClient: e_2

    var lastPurchase: Pair<String, String>? = null

    internal val _purchaseState: N_2 = N_2()

    val purchaseState: N_2 = _purchaseState

    internal val _purchaseSuccess: M = M(1)

    val purchaseSuccess: M = _purchaseSuccess

    internal val _proxyPurchaseSuccess: M = M(1)

    val proxyPurchaseSuccess: M = _proxyPurchaseSuccess

    internal val _purchaseError: M = M(1)

    val purchaseError: M = _purchaseError

    @JvmStatic
    fun isNotDegenPlan(): Boolean {
        // Any plan other than "degen", including none, counts as true.
        return UserPreferences.getSubscriptionPlan() != "degen"
    }

    @JvmStatic
    fun isProOrUnsubscribed(): Boolean {
        // True when there is no subscription or the plan is "pro".
        return !UserPreferences.hasSubscription() || UserPreferences.getSubscriptionPlan() == "pro"
    }

    @JvmStatic
    fun queryPurchases(proxyRetention: Boolean) {
        // This set is filled by PurchaseAcknowledger when the query returns and is then passed on
        // for verification.
        val purchases = HashSet<Purchase>()
        val queryParams = PurchasesQueryBuilder().apply { productType = "subs" }.build()

        playStoreBillingClient.e(queryParams, PurchaseAcknowledger(proxyRetention, purchases))
    }

    fun ensureConnected() {
        try {
            // Returns at once when the client is already connected; otherwise a connection is
            // started with this object as the setup callback.
            if (playStoreBillingClient.b()) {
                return
            }

            playStoreBillingClient.g(this@BillingManager)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: m_2) {
        // After a successful setup, details for every subscription product id are queried.
        if (billingResult.a == 0) {
            val s = SubscriptionProducts.productIds.map { item ->
                x_2().apply {
                    b = item
                    c = "subs"
                }.a()
            }

            val params = ProductDetailsParamsBuilder(20)
            params.setProductList(s)
            if ((params.productList as zzco?) == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }

            playStoreBillingClient.d(z_2(params), BundleMapper(28))
        } else {
            _purchaseError.i(Event(Pair("Service disconnected.", "")))
        }
    }

    override fun onPurchasesUpdated(billingResult: m_2, purchases: MutableList<Purchase>?) {
        when (billingResult.a) {
            0 -> {
                if (purchases == null) {
                    return
                }
                // The list is copied into a new set for the background verification.
                val purchaseSet = purchases.toHashSet()

                CoroutineScope(Job() + Dispatchers.IO).launch {
                    PurchaseVerifier.verify(purchaseSet, false)
                }
            }

            // A result of 1 reports a cancellation and makes sure the client is connected again.
            1 -> {
                _purchaseError.i(Event(Pair("", "canceled")))

                ensureConnected()
            }

            -1 -> {
                _purchaseError.i(Event(Pair("Service disconnected.", "")))

                ensureConnected()
            }

            // An item that is already owned triggers a purchases query without proxy retention to
            // pick up the existing purchase.
            7 -> {
                _purchaseError.i(Event(Pair("Item already owned.", "already_own")))

                queryPurchases(false)
            }

            else -> {
                // Any other code passes the billing message through unchanged.
                _purchaseError.i(Event(Pair(billingResult.b, "")))
            }
        }
    }
}
