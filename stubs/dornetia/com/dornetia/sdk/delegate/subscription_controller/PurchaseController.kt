/* Stand-in for the Dornetia paywall SDK's purchase controller (the SDK is not served): the app's own billing, which the SDK's paywalls buy and restore through. */
package com.dornetia.sdk.delegate.subscription_controller

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.dornetia.sdk.delegate.PurchaseResult
import com.dornetia.sdk.delegate.RestorationResult

interface PurchaseController {
    suspend fun purchase(activity: Activity, productDetails: ProductDetails, productId: String, offerId: String?): PurchaseResult

    suspend fun restorePurchases(): RestorationResult
}
