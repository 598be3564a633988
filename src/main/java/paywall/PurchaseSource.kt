package paywall

import app.purchase.DeeplinkType

/** Where the paywall was opened from (the upgrade events name it); cleared when the purchase flow ends. */
object PurchaseSource {

    private var source: DeeplinkType? = null

    @JvmStatic
    fun getPurchaseSource(): DeeplinkType? = source

    @JvmStatic
    fun setPurchaseSource(value: DeeplinkType?) {
        source = value
    }
}
