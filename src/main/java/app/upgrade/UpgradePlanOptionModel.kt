package app.upgrade

import com.android.billingclient.api.ProductDetails

/**
 * One plan option of the upgrade sheet: its name and what it costs; app.billing2.PurchaseViewModel
 * also reads the store product it buys and the button title and terms shown once it is selected.
 */
data class UpgradePlanOptionModel(
    val title: String,
    val subtitle: String,
    @JvmField val productDetails: ProductDetails? = null,
    @JvmField val buttonTitle: String? = null,
    @JvmField val termsText: String? = null,
)
