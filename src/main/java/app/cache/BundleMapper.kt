/*
 * Serves two unrelated callbacks through one class, with the kind value fixed at construction. As
 * a Realm schema function, apply copies one field of each migrated object into the column of the
 * same name with a _temp suffix, and the kind chooses the field. As a billing product details
 * listener, it posts the returned products into BillingManager.products and then asks
 * BillingManager to query purchases, so purchases are checked only after the product list is in
 * place.
 */
package app.cache

import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * One class serving many roles; kind picks the branch in each method. Kinds 0–14 pick Realm
 * columns, and 28 is the product details answer. (Kinds 16–27, library code R8 merged in, wait in BundleMapper.2.kt.)
 */
class BundleMapper(val kind: Int) :
    RealmObjectSchema.Function,
    ProductDetailsResponseListener {

    /**
     * Any response code other than OK is ignored: the product list keeps its earlier value and no
     * purchase query starts.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.products.postValue(productDetailsList)
            BillingManager.queryPurchases(false)
        }
    }

    // Copies each migrated field into its temporary column.
    override fun apply(realmObject: DynamicRealmObject) {
        // Each branch reads and writes with the same typed getter and setter, so each temp column
        // must have its source column's type. For example, kind 4 reads rank as an Int and writes
        // it to rank_temp. Every kind outside 0 to 14, including 15, copies the Boolean ntu into
        // ntu_temp.
        when (kind) {
            0 -> realmObject.setDouble("percent_change_24h_temp", realmObject.getDouble("percent_change_24h"))
            1 -> realmObject.setDouble("percent_change_7d_temp", realmObject.getDouble("percent_change_7d"))
            2 -> realmObject.setDouble("coinScore_temp", realmObject.getDouble("coinScore"))
            3 -> realmObject.setDouble("coinScorePercent_temp", realmObject.getDouble("coinScorePercent"))
            4 -> realmObject.setInt("rank_temp", realmObject.getInt("rank"))
            5 -> realmObject.setDouble("volume_usd_24h_temp", realmObject.getDouble("volume_usd_24h"))
            6 -> realmObject.setDouble("market_cap_usd_temp", realmObject.getDouble("market_cap_usd"))
            7 -> realmObject.setDouble("available_supply_temp", realmObject.getDouble("available_supply"))
            8 -> realmObject.setDouble("total_supply_temp", realmObject.getDouble("total_supply"))
            9 -> realmObject.setBoolean("isFakeCoin_temp", realmObject.getBoolean("isFakeCoin"))
            10 -> realmObject.setBoolean("isCurrency_temp", realmObject.getBoolean("isCurrency"))
            11 -> realmObject.setBoolean("isCustomCoin_temp", realmObject.getBoolean("isCustomCoin"))
            12 -> realmObject.setDouble("liquidityScore_temp", realmObject.getDouble("liquidityScore"))
            13 -> realmObject.setDouble("developerScore_temp", realmObject.getDouble("developerScore"))
            14 -> realmObject.setDouble("communityScore_temp", realmObject.getDouble("communityScore"))
            else -> realmObject.setBoolean("ntu_temp", realmObject.getBoolean("ntu"))
        }
    }
}
