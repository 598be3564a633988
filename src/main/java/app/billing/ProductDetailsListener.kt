package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/** The product details answer to BillingManager's setup query (kind 28 of app.cache.BundleMapper). */
class ProductDetailsListener : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.products.postValue(productDetailsList)
            // Subscriptions are queried once the product details are in.
            BillingManager.queryPurchases(false)
        }
    }
}
