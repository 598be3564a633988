package navigation

import app.purchase.DeeplinkType
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.paywall.presentation.register
import paywall.PurchaseSource

/**
 * Opens the paywall for a locked feature. The feature is kept as the purchase source (the upgrade
 * events name it) and registered with the paywall SDK under its name; the SDK presents its paywall
 * for that placement, and a purchase there goes through billing (which decides what unlocks).
 * The same call stands as setPurchaseSource(source) at R8-merged call sites.
 */
object Paywall {
    @JvmStatic
    fun open(source: DeeplinkType) {
        PurchaseSource.setPurchaseSource(source)
        Dornetia.instance.register(source.name)
    }
}
