package app.billing

import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.m_2
import com.android.billingclient.api.v_2
import com.google.android.gms.tasks.OnSuccessListener
import common.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.PreferenceUtils

/**
 * Each constructor sets only part of the state, so an instance made with purchases cannot run
 * onSuccess, and one made with a context cannot run the purchases callback.
 */
class PurchaseAcknowledger : v_2, OnSuccessListener<Void> {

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

    override fun a(billingResult: m_2, purchasesList: MutableList<Purchase>) {
        // Throws if this instance was built without a purchase set.
        val purchasesResult = purchases!!
        if (billingResult.a == 0) {
            // In proxy mode, an empty successful query is reported as an error labelled "other"
            // rather than verified.
            if (proxyRetention && purchasesList.isEmpty()) {
                BillingManager._purchaseError.i(Event(Pair("", "other")))
            } else {
                // Only the first purchase is recorded, as its token and its products joined with
                // commas.
                purchasesList.firstOrNull()?.let { first ->
                    BillingManager.lastPurchase = Pair(first.purchaseToken, first.products.joinToString { it })
                }
                purchasesResult.addAll(purchasesList)
                // Verification runs on the IO dispatcher in a standalone scope, so nothing cancels
                // it when the caller goes away.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    PurchaseVerifier.verify(purchasesResult, true)
                }
            }
        }
    }

    override fun onSuccess(void: Void?) {
        // Throws if this instance was built without a context.
        val editor = PreferenceUtils.getPreferences(context!!).edit()
        editor.putBoolean("proxy_retention", proxyRetention)
        editor.apply()
    }
}
