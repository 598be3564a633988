/*
 * Receives the result of a subscription purchases query and passes the owned purchases on to
 * PurchaseVerifier; as a task success listener it separately stores the proxyRetention flag in the
 * default shared preferences. Each constructor fills only the fields its role needs: the
 * (proxyRetention, purchases) form used by BillingManager.queryPurchases serves the query
 * callback, while the (context, proxyRetention) form serves onSuccess.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.tasks.OnSuccessListener
import common.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.preference.PreferenceManager

class PurchaseAcknowledger : PurchasesResponseListener, OnSuccessListener<Void> {

    private var context: Context? = null
    private var purchases: HashSet<Purchase>? = null

    constructor(context: Context, proxyRetention: Boolean) {
        this.context = context
        this.proxyRetention = proxyRetention
    }

    constructor(proxyRetention: Boolean, purchases: HashSet<Purchase>) {
        this.proxyRetention = proxyRetention
        this.purchases = purchases
    }

    private val proxyRetention: Boolean

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
        val purchasesResult = purchases!!
        // A nonzero response code posts nothing at all.
        if (billingResult.responseCode == 0) {
            // Without proxyRetention an empty list still reaches verify, which finds no purchase
            // and posts an empty error.
            if (proxyRetention && purchasesList.isEmpty()) {
                BillingManager._purchaseError.postValue(Event(Pair("", "other")))
            } else {
                // Only the first purchase is recorded; products ["a", "b"] are stored as "a, b".
                purchasesList.firstOrNull()?.let { first ->
                    BillingManager.lastPurchase = Pair(first.purchaseToken, first.products.joinToString { it })
                }
                purchasesResult.addAll(purchasesList)
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    PurchaseVerifier.verify(purchasesResult, true)
                }
            }
        }
    }

    override fun onSuccess(void: Void?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context!!).edit()
        editor.putBoolean("proxy_retention", proxyRetention)
        editor.apply()
    }
}
